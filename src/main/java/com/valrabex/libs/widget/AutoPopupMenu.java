/*
 * Shows a content view in a PopupWindow below an anchor, with an optional triangle arrow above the
 * content that is moved sideways to point at the anchor's centre. The setters only record options.
 * build() reads them once: it wraps the content and arrow in a RelativeLayout inside a
 * FrameLayout, measures the result and creates a transparent, focusable popup that closes on an
 * outside touch. The content and options must therefore be set before build(), and build() must
 * run before showing. showAsDropDown picks a centred, left-clamped or right-clamped x offset from
 * the anchor's screen position, the measured width and the screen width. When an activity was
 * given through setDimAmount, showing fades that activity window's alpha to 0.7 in steps posted on
 * the main looper, and dismissing fades it back to the alpha saved on the first show.
 */
package com.valrabex.libs.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * 一个简化的PopupWindow封装类，支持设置箭头颜色、显示隐藏、宽高;<br/>
 * 支持设置撑满宽度模式和添加背景暗色滤镜。<p/>
 * 通过build()方法完成初始化工作，并设置PopupWindow的一些参数后，<br/>
 * 使用showAsDropDown(View)显示，dismiss()则做消失操作。<br/>
 * 使用getPopupWindow()方法可以获取原始PopupWindow进行操作<p/>
 * 使用setDimAmount()方法设置背景暗色滤镜。
 *
 * @see PopupWindow
 */
public class AutoPopupMenu {
    private Context mContext;
    /**
     * Window whose alpha is faded while the popup shows; null means no dimming. It must be set
     * before build(), because build() only creates the Handler and task when it is non-null.
     */
    private Activity mSavedActivity;

    /* 浮动层视图 */
    private ViewGroup mPopupView;
    /* 箭头View */
    private TriangleView mPointView;
    /* 内容View */
    private View mContentView;

    /**
     * Read once in build() from the default display and used only by the right-edge check in
     * showAsDropDown.
     */
    private int mScreenWidth;
    /**
     * Width of the whole popup view, measured in initPopupView with no size limit. The centring
     * and clamping arithmetic depends on it, and it is not updated if the content changes after
     * build().
     */
    private int mPopupWidth;

    private boolean mIsOverWidth = false;
    private boolean mPointVisible = true;
    /**
     * Arrow size in pixels, used directly as the arrow's layout size. When the arrow is visible,
     * the height also becomes the content's top margin.
     */
    private int mPointWidth = 30;
    private int mPointHeight = 20;
    private int mPointColor = 0xff000000;

    /**
     * Window alpha from before the first dim; -1 marks that nothing has been saved yet, and
     * onDismiss restores only once a value has been saved.
     */
    private float saved_alpha = -1;
    private float saved_dimAmount;

    /**
     * Null until build(); dismiss, showAsDropDown, findViewById-free callers of getPopupWindow all
     * expect build() to have run.
     */
    private PopupWindow popupWindow;

    public AutoPopupMenu(Context context) {
        this.mContext = context;
    }

    /**
     * 设置浮动层的内容
     *
     * @param layoutResId xml布局文件
     * @return
     */
    public AutoPopupMenu setContentView(int layoutResId) {
        // Inflating with a null root leaves the view without layout params, so the RelativeLayout
        // that initPopupView adds it to supplies default ones.
        mContentView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        return this;
    }

    /**
     * 设置浮动层的内容
     *
     * @param view 内容的view
     * @return
     */
    public AutoPopupMenu setContentView(View view) {
        this.mContentView = view;
        return this;
    }

    /**
     * 设置是否为撑满宽度模式
     *
     * @param overWidth
     * @return
     */
    public AutoPopupMenu setIsOverWidth(boolean overWidth) {
        this.mIsOverWidth = overWidth;
        return this;
    }

    /**
     * 是否显示三角形和指针指向方法调用的anchorView
     *
     * @param visible
     * @return
     */
    public AutoPopupMenu setPointVisible(boolean visible) {
        this.mPointVisible = visible;
        return this;
    }

    /**
     * 设置三角形指针的宽度
     *
     * @param width
     * @return
     */
    public AutoPopupMenu setPointWidth(int width) {
        this.mPointWidth = width;
        return this;
    }

    /**
     * 设置三角形指针的高度
     *
     * @param height
     * @return
     */
    public AutoPopupMenu setPointHeight(int height) {
        this.mPointHeight = height;
        return this;
    }

    /**
     * 设置三角形指针的颜色
     *
     * @param color
     * @return
     */
    public AutoPopupMenu setPointColor(int color) {
        this.mPointColor = color;
        return this;
    }

    /**
     * 设置背景暗色滤镜
     *
     * @param activity
     * @return
     */
    public AutoPopupMenu setDimAmount(Activity activity) {
        // Only the activity is stored here; dimming takes effect only if this is called before
        // build().
        this.mSavedActivity = activity;
        return this;
    }

    private PopupWindow.OnDismissListener onDismissListener;
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    /**
     * 创建浮动层视图，获得PopupWindow等
     * @return
     */
    public AutoPopupMenu build() {
        mScreenWidth = getScreenWidth();

        initPopupView();

        // 创建PopupWindow
        popupWindow = new PopupWindow(mPopupView);
        // MATCH_PARENT makes the popup span the screen width, which the full-width branch of
        // showAsDropDown relies on when it places the arrow from screen x = 0.
        popupWindow.setWidth(this.mIsOverWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable lets an outside touch or the back key dismiss the
        // popup, and that dismissal runs the restore below.
        popupWindow.setFocusable(true);
        if (mSavedActivity != null) {
            initDimAmount();
        }
        // The dismiss listener is installed in any case, so the caller's listener runs with or
        // without dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复显示前保存的透明度
                if (saved_alpha != -1) {
                    // saved_alpha is only set by showDimAmount, which only runs when an activity
                    // was given, so handler and task exist here.
                    startDimAmount(saved_alpha);
                }
                if (onDismissListener != null){
                    onDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    /**
     * Builds the tree FrameLayout > RelativeLayout > [arrow, content]. Neither child has layout
     * rules, so both sit at the top-left, and only the arrow's left margin and the content's top
     * margin place them.
     */
    private void initPopupView(){
        mPopupView = new FrameLayout(mContext);

        RelativeLayout popup = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (mIsOverWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setLayoutParams(params);
        mPointView = new TriangleView(mContext, mPointColor);
        mPointView.setLayoutParams(new RelativeLayout.LayoutParams(mPointWidth, mPointHeight));

        mPopupView.addView(popup);
        popup.addView(mPointView);
        // Adding the content to a RelativeLayout gives it RelativeLayout.LayoutParams, either
        // converted or generated, which the cast below needs. The content view must not already
        // have a parent.
        popup.addView(mContentView);
        // The width is measured before the top margin is set; the margin changes only the height.
        // The width is stored for showAsDropDown.
        mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWidth = mPopupView.getMeasuredWidth();

        if (mPointVisible) {
            // 内容视图顶部预留出箭头的高度
            ((RelativeLayout.LayoutParams) mContentView.getLayoutParams()).setMargins(0, mPointHeight, 0, 0);
            mPointView.setVisibility(View.VISIBLE);
        } else {
            mPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示在Anchor下方
     *
     * @param anchor
     */
    public void showAsDropDown(View anchor) {
        // Uses a 20 px gap from the screen edge when the popup has to be clamped.
        showAsDropDown(anchor, 20);
    }

    /**
     * 显示在Anchor下方
     *
     * @param anchor
     */
    public void showAsDropDown(View anchor, int offset) {
        int anchorWidth = anchor.getWidth();
        if (mIsOverWidth) {
            int[] locations = new int[2];
            anchor.getLocationOnScreen(locations);
            // In full-width mode the popup starts at screen x = 0, so the arrow's left margin is
            // the anchor's centre on screen less half the arrow's width. For example, an anchor at
            // x = 100 that is 60 wide and a 30 px arrow give 115.
            int location = locations[0] + (anchorWidth >> 1) - (mPointWidth >> 1);
            setTranslationX(mPointView, location);
            popupWindow.showAsDropDown(anchor, 0, 0);
            // This branch returns before the dim step at the end of the method.
            return;
        }

        int[] locations = new int[2];
        // 获取Anchor视图在屏幕中的位置
        anchor.getLocationOnScreen(locations);

        // 实现Anchor下方居中对齐功能
        int location = anchorWidth - mPopupWidth >> 1;

        // 如果默认下方居中对齐的位置X坐标小于0，以offset为界开启PopupWindow左对齐模式;
        // 如果默认下方居中对齐的位置X坐标加上PopupWindow的宽度超出屏幕最右边，以offset为界开启PopupWindow右对齐模式;
        // 上面两个条件都不成立，底部就以PopupWindow居中模式显示。
        int point_location = mPopupWidth - mPointWidth >> 1;
        // Subtraction binds tighter than >>, so location is half of (anchorWidth − popupWidth),
        // the x offset that centres the popup under the anchor, and point_location centres the
        // arrow in the popup. For example, a 100 px anchor, a 300 px popup and a 30 px arrow give
        // location −100 and point_location 135.
        if (locations[0] + location < 0) {
            popupWindow.showAsDropDown(anchor, offset, 0);
            // With those sizes and the anchor at screen x = 50, 50 − 100 < 0, so the popup's left
            // edge is placed offset px right of the anchor's left edge. The arrow margin is then
            // 135 + (−20 − 100) = 15, which keeps the arrow centred at x = 100, the anchor's
            // centre.
            location = -offset + location;
            setTranslationX(mPointView, point_location + location);
        } else if ((locations[0] + location + mPopupWidth) > this.mScreenWidth) {
            // offset becomes how far the popup's right edge, measured from the anchor's left edge,
            // passes the screen's right edge, plus the gap. With the same sizes, the anchor at x =
            // 900 and a 1080 px screen, it is 900 + 300 + 20 − 1080 = 140. The popup then spans
            // 760 to 1060, and the arrow margin 135 + 40 = 175 centres the arrow at 950.
            offset = (locations[0] + mPopupWidth) + offset - this.mScreenWidth;
            popupWindow.showAsDropDown(anchor, -offset, 0);
            location = offset + location;
            setTranslationX(mPointView, point_location + location);
        } else {
            // In the centred case the negative offset shifts the popup left of the anchor's edge
            // by half the size difference.
            popupWindow.showAsDropDown(anchor, location, 0);
            setTranslationX(mPointView, point_location);
        }

        // Reached only outside full-width mode, after the popup is already showing.
        if (mSavedActivity != null) {
            showDimAmount();
        }
    }

    /**
     * Moves the arrow by rewriting the margins on its current RelativeLayout params: it sets the
     * left margin and zeroes the others.
     */
    private void setTranslationX(View view, float location) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins((int) location, 0, 0, 0);
    }

    /**
     * 关闭浮动层
     */
    public void dismiss() {
        // Requires build(). Dismissing runs the listener installed in build(), which starts the
        // restore fade and then calls the caller's listener.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取浮动层的View
     *
     * @return
     */
    public View getView(){
        return mPopupView;
    }

    /**
     * 获取浮动层内容视图的PopupWindow
     *
     * @return
     */
    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    /**
     * 在浮动层中查找视图
     *
     * @param resId
     * @return
     */
    public View findViewById(int resId){
        // Searches the whole popup tree, including the content view; build() must have run first.
        return mPopupView.findViewById(resId);
    }

    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // The default display's widthPixels is in pixels, the same unit as the anchor's screen
        // location.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 淡入淡出效果的线程对象
     */
    static class DimAmountRunnable implements Runnable {
        // 使用弱引用，避免Handler中未执行完的任务导致AutoPopupMenu对象无法被GC回收
        private final WeakReference<AutoPopupMenu> reference;

        DimAmountRunnable(AutoPopupMenu autoPopupMenu) {
            reference = new WeakReference<>(autoPopupMenu);
        }

        @Override
        public void run() {
            // Only a weak reference is held, so a pending step for a menu that has already been
            // collected does nothing.
            AutoPopupMenu autoPopupMenu = reference.get();
            if (autoPopupMenu != null) {
                autoPopupMenu.doDimAmount();
            }
        }
    }

    private Handler handler;
    private DimAmountRunnable task;

    /**
     * 初始化资源
     */
    private void initDimAmount() {
        // Using the main looper makes every fade step run on the UI thread, where the window
        // attributes are changed.
        handler = new Handler(Looper.getMainLooper());
        task = new DimAmountRunnable(this);
    }

    /**
     * 启动背景暗色滤镜
     */
    private void showDimAmount() {
        // Only the first show saves the original alpha and dimAmount. saved_alpha is never reset
        // to −1, so a second show while still dimmed does not save 0.7 as the original.
        WindowManager.LayoutParams params = mSavedActivity.getWindow().getAttributes();
        if (saved_alpha == -1) {
            saved_alpha = params.alpha;
            saved_dimAmount = params.dimAmount;
        }
        // 0.7 is the dimmed window alpha; doDimAmount steps toward it from the current value.
        startDimAmount(0.7f);
    }

    private float from_alpha;
    private float to_alpha;

    /**
     * 启动渐变过程
     *
     * @param alpha 目标透明程度
     */
    private void startDimAmount(float alpha) {
        // Cancels any pending step so that only one step chain runs. A fade started by dismissing
        // therefore replaces one still running from showing.
        handler.removeCallbacks(task);
        // The direction is fixed from the current alpha when the fade starts. doDimAmount compares
        // from_alpha and to_alpha to decide whether to step down or up.
        from_alpha = mSavedActivity.getWindow().getAttributes().alpha;
        this.to_alpha = alpha;
        handler.post(task);
    }

    /**
     * 执行渐变过程
     */
    private void doDimAmount() {
        // Equal from and to values fall into the increasing branch, which clamps to to_alpha in
        // one step and posts nothing further.
        if (mSavedActivity == null) {
            return;
        }
        // Each step changes alpha by 0.05 every 15 ms and clamps at to_alpha. For example, going
        // from 1.0 to 0.7 takes 6 steps, about 90 ms. The dimAmount is forced to to_alpha at the
        // end, so saved_dimAmount is never used in the restore.
        if (from_alpha > to_alpha) {
            WindowManager.LayoutParams params = mSavedActivity.getWindow().getAttributes();
            params.alpha -= 0.05f;
            params.dimAmount -= 0.05f;
            if (params.alpha <= to_alpha) {
                params.alpha = to_alpha;
                params.dimAmount = to_alpha;
            } else {
                // Reposting the same task continues the chain. Each step rereads the window
                // attributes, so it carries on from what the previous step wrote.
                handler.postDelayed(task, 15);
            }
            mSavedActivity.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = mSavedActivity.getWindow().getAttributes();
            params.alpha += 0.05f;
            params.dimAmount += 0.05f;
            if (params.alpha >= to_alpha) {
                params.alpha = to_alpha;
                params.dimAmount = to_alpha;
            } else {
                handler.postDelayed(task, 15);
            }
            mSavedActivity.getWindow().setAttributes(params);
        }
    }
}
