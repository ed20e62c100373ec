/*
 * Builds a bottom-anchored menu dialog from MenuItem entries that callers queue with the add
 * methods before showing it. show() refuses to open while the list is empty and posts a toast
 * instead. Otherwise the platform calls onCreate before the first show, and initButtonsMenu turns
 * each entry into a line, text row, button, spacer or custom view stacked in a vertical
 * LinearLayout. The public style fields and the click listener are read only during that build, so
 * they must be set before the first show. Buttons get sequential ids so that one shared listener
 * can tell them apart.
 */
package com.valrabex.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.libs.R;

import java.util.ArrayList;
import java.util.List;

public class  AutoBottomMenuDialog extends Dialog {

    private Context mContext;
    /** 是否自动分割线 */
    private boolean isAutoLine;
    /** 菜单项目适配器 */
    private List<MenuItem> elements = new ArrayList<MenuItem>();
    /** 菜单容器 */
    private LinearLayout menuContainer;
    /** Padding间隔高度(dp) */
    public int spaceHeight = 15;
    /** 分割线高度(dp) */
    public int lineHeight = 1;
    /** 菜单背景色 */
    public int containerColor = 0xfff0f0f0;
    /** 菜单项目文字大小(sp) */
    public int textSize = 18;
    /** 菜单项目文字间隔(dp) */
    public int textPadding = 15;

    /**
     * Background resources for text rows and for buttons; a MenuItem's own backgroupResource or
     * backgroupColor replaces the button one for that item.
     */
    public int textBackGroupResource  = android.R.color.white;
    public int buttonBackGroupResource  = android.R.color.white;
    /** 菜单项目文字颜色 */
    public int textColor = 0xff999999;
    /** 菜单项目按钮颜色 */
    public int buttonColor = 0xff2b2b2b;
    /** 菜单分割线颜色 */
    public int lineColor = 0x80cfcfcf;
    /**
     * Created in initButtonsMenu; buttonParams and lineParams are single instances shared by every
     * text, button and line view, each sized to the full screen width in pixels.
     */
    private LinearLayout.LayoutParams menuParams;
    private LinearLayout.LayoutParams buttonParams;
    private LinearLayout.LayoutParams lineParams;
    private LinearLayout.LayoutParams spaceParams;
    private boolean isDimEnabled;
    /**
     * Attached only to BUTTON entries, and only at the moment the layout is built.
     */
    private View.OnClickListener listener;

    /**
     * Defaults to automatic separators, cancel on outside touch and a dimmed background.
     */
    public AutoBottomMenuDialog(Context context) {
        this(context, true, true, true);
    }

    /**
     * isAutoLine turns on automatic separators, isCanceledOnTouchOutside goes straight to the
     * dialog, and isdim adds the dim-behind flag with a dim amount of 0.6.
     */
    public AutoBottomMenuDialog(Context context, boolean isAutoLine,
                                boolean isCanceledOnTouchOutside, boolean isdim) {
        super(context, R.style.dialog_base);
        mContext = context;

        this.isAutoLine = isAutoLine;
        this.isDimEnabled = isdim; // 是否变暗

        this.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        if (isdim) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.6f;

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButtonsMenu();
    }

    @Override
    public void show() {
        // The check runs on every show, so a dialog with no entries never opens; the toast uses
        // the constructor's context.
        if (elements == null || elements.size() == 0) {
            Toast.makeText(mContext, "弹窗未设置显示元素!", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show();
    }

    /**
     * 初始化按钮菜单
     */
    private void initButtonsMenu() {
        // Pixel sizes come from the dp fields at build time, e.g. at density 3 a spaceHeight of 15
        // gives a 45 px spacer and a lineHeight of 1 gives a 3 px line.
        menuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        lineParams = new LinearLayout.LayoutParams(getScreenWidth(), dp2px(lineHeight));
        // Spacers are 1 px wide and get no background, so only their height matters and the
        // container colour shows through.
        spaceParams = new LinearLayout.LayoutParams(1, dp2px(spaceHeight));

        menuContainer = new LinearLayout(mContext);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setLayoutParams(menuParams);
        menuContainer.setBackgroundColor(containerColor);

        int icount = elements.size();
        // Counts buttons only, so ids follow button order whatever sits between them: in test the
        // three buttons get 0, 1 and 2 although a line and a spacer come between them.
        int button_id = 0;

        for (int i = 0; i < icount; i++) {
            MenuItem m = elements.get(i);

            // With isAutoLine a separator goes above the first entry and below every entry, e.g.
            // two buttons give line, button, line, button, line.
            if (isAutoLine && i == 0) { // 如果自动添加横线
                menuContainer.addView(getLineView(null));
            }

            switch (m.menu_type) {
                case MenuItem.MENUTYPE_LINE:
                    menuContainer.addView(getLineView(m));
                    break;
                case MenuItem.MENUTYPE_TEXT:
                    TextView tv = getTextView();
                    // Text entries call toString on value, so a text item needs a non-null value.
                    tv.setText(m.value.toString());
                    menuContainer.addView(tv);
                    break;
                case MenuItem.MENUTYPE_BUTTON:
                    Button button = getButtonView(m);
                    menuContainer.addView(button);
                    button.setId(button_id++);

                    // 如果监听器不为空，则为按钮设置监听
                    if (listener != null) {
                        button.setOnClickListener(listener);
                    }
                    break;
                case MenuItem.MENUTYPE_SPACE:
                    menuContainer.addView(getSpaceView());
                    break;
                case MenuItem.MENUTYPE_CUSTOM:
                   //添加自定义view
                    if (m.value != null && m.value instanceof View) {
                        menuContainer.addView((View) m.value);
                    }
                    break;
                // Unknown menu_type values add nothing, though the automatic line after them is
                // still added when isAutoLine is set.
                default:
                    break;
            }

            if (isAutoLine) { // 如果自动添加横线
                menuContainer.addView(getLineView(null));
            }
        } // for end

        // The content view, bottom gravity and alert_anim window animation are applied only after
        // the container holds every entry.
        setContentView(menuContainer);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.alert_anim);
    }

    /**
     * 获取菜单文字控件
     *
     * @return
     */
    private TextView getTextView() {
        TextView tv = new TextView(mContext);

        // Shares buttonParams, so text rows span the screen width like the buttons.
        tv.setLayoutParams(buttonParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(textColor);
        tv.setPadding(0, dp2px(textPadding), 0, dp2px(textPadding));
        tv.setBackgroundResource(textBackGroupResource);

        return tv;
    }

    /**
     * 获取按钮
     *
     * @param menuItem 对象
     * @return
     */
    private Button getButtonView(MenuItem menuItem) {
        Button button = new Button(mContext);

        button.setLayoutParams(buttonParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setTextColor(buttonColor);
        button.setPadding(0, dp2px(textPadding), 0, dp2px(textPadding));

        button.setBackgroundResource(buttonBackGroupResource);
        // An Integer value goes to setText(int), which treats it as a string resource id, not a
        // number to print; values of any other type leave the button blank.
        if (menuItem.value != null) {
            if (menuItem.value instanceof  Integer) {
                button.setText((int) menuItem.value);
            } else if (menuItem.value instanceof String) {
                button.setText(menuItem.value.toString());
            }
        }

        // Per-item overrides run after the dialog-wide defaults, so they win; a textSize of 0
        // keeps the dialog's textSize.
        if (menuItem.textSize != 0) {
            //设置文字大小
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuItem.textSize);
        }

        if (menuItem.textColor != null && menuItem.textColor instanceof Integer) {
            button.setTextColor((int)menuItem.textColor);
        }
        // An Integer background resource takes priority; backgroupColor is used only when no
        // Integer resource is set.
        if (menuItem.backgroupResource != null && menuItem.backgroupResource instanceof Integer) {
            button.setBackgroundResource((int)menuItem.backgroupResource);
        } else if (menuItem.backgroupColor != null && menuItem.backgroupColor instanceof Integer) {
            button.setBackgroundColor((Integer) menuItem.backgroupColor);
        }

        return button;
    }

    /**
     * 获取分割线
     *
     * @param menuItem menuitem对象
     * @return
     */
    private View getLineView(MenuItem menuItem) {
        View line = new View(mContext);

        line.setLayoutParams(lineParams);
        //如果menuItem的值不为空且是颜色类型
        if (menuItem != null && menuItem.value != null && menuItem.value instanceof Integer) {
            line.setBackgroundColor((Integer) menuItem.value);
        } else {
            line.setBackgroundColor(lineColor);
        }

        return line;
    }

    /**
     * 获取空间视图
     *
     * @return
     */
    private View getSpaceView() {
        View space = new View(mContext);

        space.setLayoutParams(spaceParams);

        return space;
    }

    public void setContainerColor(int containerColor) {
        this.containerColor = containerColor;
    }

    /**
     * Each add method only queues an entry; views are made when the dialog is created, so entries
     * added after the first show do not appear.
     */
    public void addCustomView(View view) {
        elements.add(new MenuItem(MenuItem.MENUTYPE_CUSTOM,view));
    }
    public void addLineView(Object value){
        elements.add(new MenuItem(MenuItem.MENUTYPE_LINE,value));
    }
    public void addButtonView(String text){
        elements.add(new MenuItem(MenuItem.MENUTYPE_BUTTON,text));
    }
    public void addSpaceView() {
        elements.add(new MenuItem(MenuItem.MENUTYPE_SPACE,null));
    }
    public void addTextView(String text) {
        elements.add(new MenuItem(MenuItem.MENUTYPE_TEXT,text));
    }
    /**
     * Lets a caller supply the per-item overrides (text size, colours, background) that the
     * shortcut add methods leave unset.
     */
    public void addViewByMenuItem(MenuItem m){
        elements.add(m);
    }

    /**
     * Must be called before the first show, because the listener is attached while the buttons are
     * being built.
     */
    public void setOnclickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** ====================================静态方法测试=================================================== */
    private static AutoBottomMenuDialog dialog;

    /**
     * The dialog is cached in a static field and reused by later calls from the same context; a
     * call from another context builds a new one for it.
     */
    public static void test(final Context context) {
        if (dialog == null || dialog.mContext != context) {
            dialog = new AutoBottomMenuDialog(context, false, true, true);
            dialog.addButtonView("拍照");
            dialog.addLineView(0);
            dialog.addButtonView("相册");
            dialog.addSpaceView();
            dialog.addButtonView("取消");
            // Shows the tapped button's label and id, and dismisses only for id 2, the third
            // button ("取消").
            dialog.setOnclickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    Toast.makeText(context, b.getText() + "|" + v.getId(), Toast.LENGTH_SHORT).show();
                    switch (v.getId()) {
                        case 2:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        dialog.show();
    }
    /** ====================================对象定義=================================================== */
    /**
     * 菜单项对象定義
     */
    public static class MenuItem {
        /**
         * Type codes matched by the switch in initButtonsMenu; any other value produces no view.
         */
        public static final int MENUTYPE_LINE = 3;
        public static final int MENUTYPE_TEXT = 1;
        public static final int MENUTYPE_BUTTON = 2;
        public static final int MENUTYPE_CUSTOM = 5;
        public static final int MENUTYPE_SPACE = 4;

        /**
         * 菜单类型,值为分割线或按钮
         */
        public int menu_type;
        /**
         * 值
         * <br/>如果值为字符串,需Menu设定为MENUTYPE_BUTTON
         * <br/>如果值为整型颜色,需Menu设定为MENUTYPE_LINE
         */
        public Object value;
        /**
         * 文字颜色
         */
        public Object textColor;
        /**
         * 文字大小
         */
        public int textSize;
        /**
         * 文字背景颜色
         */
        public Object backgroupColor;
        /***
         * 文字背景Resource id
         */
        public Object backgroupResource;

        /**
         * The override fields start unset (null, or 0 for textSize), which tells getButtonView to
         * fall back to the dialog's defaults.
         */
        public MenuItem(int menu_type, Object value) {
            this.menu_type = menu_type;
            this.value = value;
        }

    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // Width in pixels of the default display, read through the window service of the
        // constructor's context.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * Dp转 Px
     *
     * @param value
     * @return
     */
    private int dp2px(float value) {
        // applyDimension multiplies by the display density and the cast truncates, e.g. 1 dp at
        // density 1.5 gives 1.5, stored as 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources()
                .getDisplayMetrics());
    }

}
