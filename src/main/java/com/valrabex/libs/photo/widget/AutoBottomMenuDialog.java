/*
 * A dialog pinned to the bottom of the window that builds a vertical menu from a list of MenuItem
 * entries. Callers queue items with the add methods and set one click listener before the dialog
 * is first created. onCreate then turns each item into a view in initButtonsMenu, and the views
 * are built only there. Buttons get the ids 0, 1, 2 in the order they were added, and the shared
 * listener tells them apart by those ids. show refuses to open an empty menu and shows a toast
 * instead.
 */
package com.valrabex.libs.photo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.libs.R;

import java.util.ArrayList;
import java.util.List;

public class AutoBottomMenuDialog extends Dialog {
	/**
	 * Heights and padding start as dp values and are replaced with pixel values in
	 * initButtonsMenu.
	 */
	private int spaceHeight = 15;
	private int lineHeight = 1;

	private int containerColor = 0xfff0f0f0;
	/**
	 * Size in sp; a MenuItem can override it for its own button.
	 */
	private int textSize = 18;
	private int textPadding = 15;
	private int textBackGroupResource = android.R.color.white,
			buttonBackGroupResource = android.R.color.white;

	private int textColor = 0xff999999;
	private int buttonColor = 0xff2b2b2b;
	/**
	 * The alpha of 0x80 makes the default separator half transparent.
	 */
	private int lineColor = 0x80cfcfcf;

	private List<MenuItem> elements = new ArrayList<MenuItem>();

	private int mScreenWidth;

	private Context mContext;

	private LinearLayout menuContainer;
	private LayoutParams menuParams, buttonParams, lineParams, spaceParams;

	private boolean isDimEnabled, isAutoLine;
	private View.OnClickListener listener;

	/**
	 * isAutoLine inserts separator lines around items, and isCanCancel lets a touch outside close
	 * the dialog.
	 */
	public AutoBottomMenuDialog(Context context, boolean isAutoLine, boolean isCanCancel, boolean isDimEnabled) {
		super(context, R.style.photoselect_bottom_menu_dialog);

		this.mContext = context;
		this.isAutoLine = isAutoLine;
		this.isDimEnabled = isDimEnabled;

		setCanceledOnTouchOutside(isCanCancel);
		if (isDimEnabled) {// 背景变暗
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Darkens whatever lies behind the dialog to 60 percent when dimming is enabled.
			lp.dimAmount = 0.6f;
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	public AutoBottomMenuDialog(Context context) {
		this(context, true, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initButtonsMenu();
	}

	@Override
	public void show() {
		// An empty menu never opens; the user sees a toast instead.
		if (elements == null || elements.size() == 0) {
			Toast.makeText(mContext, R.string.photoselect_nothing_show, Toast.LENGTH_SHORT).show();
			return;
		}
		super.show();
	}

	private void initButtonsMenu() {
		// Converts dp to pixels and truncates, for example 15dp at density 2.0 gives 30px.
		lineHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineHeight, getContext()
				.getResources().getDisplayMetrics()));
		spaceHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceHeight, getContext()
				.getResources().getDisplayMetrics()));
		textPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textPadding, getContext()
				.getResources().getDisplayMetrics()));

		mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		menuParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Buttons and lines span the full screen width in pixels, not the width of their parent.
		buttonParams = new LayoutParams(mScreenWidth, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER;
		lineParams = new LayoutParams(mScreenWidth, lineHeight);
		spaceParams = new LayoutParams(1, spaceHeight);

		menuContainer = new LinearLayout(mContext);
		menuContainer.setOrientation(LinearLayout.VERTICAL);
		menuContainer.setLayoutParams(menuParams);
		menuContainer.setBackgroundColor(containerColor);
		
		int size = elements.size();
		int buttonId = 0;
		for (int index = 0; index < size; index++) {
			MenuItem item = elements.get(index);

			// With auto lines there is one line above the first item and one after every item, so
			// n items give n+1 lines.
			if (isAutoLine && index == 0)
				menuContainer.addView(getLineView(null));

			switch (item.menu_type) {
			case MenuItem.MENUTYPE_BUTTON:
				Button button = getButtonView(item);
				menuContainer.addView(button);
				// Only buttons advance the counter, so lines, text and spaces never shift button
				// ids.
				button.setId(buttonId++);
				if (listener != null)
					button.setOnClickListener(listener);
				break;
			case MenuItem.MENUTYPE_TEXT:
				TextView textView = getTextView();
				textView.setText(item.value.toString());
				menuContainer.addView(textView);
				break;
			case MenuItem.MENUTYPE_LINE:
				menuContainer.addView(getLineView(item));
				break;
			case MenuItem.MENUTYPE_SPACE:
				menuContainer.addView(getSpaceView());
				break;
			case MenuItem.MENUTYPE_CUSTOM:
				// A custom item whose value is not a View is silently skipped.
				if (item.value != null && item.value instanceof View)
					menuContainer.addView((View) item.value);
				break;
			}

			if (isAutoLine)
				menuContainer.addView(getLineView(null));
		}

		setContentView(menuContainer);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.photoselect_bottom_menu_ani);
	}

	private TextView getTextView() {
		TextView result = new TextView(mContext);
		result.setLayoutParams(buttonParams);
		result.setGravity(Gravity.CENTER);
		result.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		result.setTextColor(textColor);
		result.setPadding(0, textPadding, 0, textPadding);
		result.setBackgroundResource(textBackGroupResource);
		return result;
	}

	/**
	 * An Integer value is treated as a string resource id, and a String is shown as it is; any
	 * other type leaves the button blank.
	 */
	private Button getButtonView(MenuItem item) {
		Button result = new Button(mContext);
		result.setLayoutParams(buttonParams);
		result.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		result.setTextColor(buttonColor);
		result.setPadding(0, textPadding, 0, textPadding);
		result.setBackgroundResource(buttonBackGroupResource);
		if (item.value != null) {
			if (item.value instanceof Integer) {
				result.setText((Integer) item.value);
			} else if (item.value instanceof String) {
				result.setText(item.value.toString());
			}
		}
		// Item overrides follow the defaults; a text size of 0 keeps the default, and a background
		// resource wins over a background color.
		if(item.textSize!=0)
			result.setTextSize(TypedValue.COMPLEX_UNIT_SP,item.textSize);
		if(item.textColor!=null&&item.textColor instanceof Integer)
			result.setTextColor((Integer)item.textColor);
		if(item.backgroupResource!=null&&item.backgroupResource instanceof Integer)
			result.setBackgroundResource((Integer)item.backgroupResource);
		else if(item.backgroupColor!=null&&item.backgroupColor instanceof Integer)
			result.setBackgroundColor((Integer)item.backgroupColor);
		return result;
	}

	private View getLineView(MenuItem item) {
		View result = new View(mContext);
		result.setLayoutParams(lineParams);
		// An Integer value sets the line color, so addLineView(0) gives a fully transparent line;
		// anything else uses lineColor.
		if(item!=null&&item.value!=null&&item.value instanceof Integer)
			result.setBackgroundColor((Integer)item.value);
		else
			result.setBackgroundColor(lineColor);
		return result;
	}
	private View getSpaceView(){
		View result = new View(mContext);
		result.setLayoutParams(spaceParams);
		return result;
	}
	
	public void addCustomView(View view){
		elements.add(new MenuItem(MenuItem.MENUTYPE_CUSTOM, view));
	}
	public void addLineView(Object colorValue){
		elements.add(new MenuItem(MenuItem.MENUTYPE_LINE, colorValue));
	}
	public void addButtonView(String buttonText){
		elements.add(new MenuItem(MenuItem.MENUTYPE_BUTTON, buttonText));
	}
	public void addSpaceView(){
		elements.add(new MenuItem(MenuItem.MENUTYPE_SPACE, null));
	}
	public void addTextView(String textString){
		elements.add(new MenuItem(MenuItem.MENUTYPE_TEXT, textString));
	}
	public void addViewByMenuItem(MenuItem item){
		elements.add(item);
	}
	public void setOnclickListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Kept statically so repeated test calls from the same context reuse one dialog; another
	 * context gets a new one.
	 */
	private static AutoBottomMenuDialog dialog;
	public static void test(final Context context){
		if(dialog == null || dialog.mContext != context){
			dialog = new AutoBottomMenuDialog(context,false,true,true);
			dialog.addButtonView(context.getString(R.string.photoselect_shot));
			dialog.addLineView(0);
			dialog.addButtonView(context.getString(R.string.photoselect_select_from_album));
			dialog.addSpaceView();
			dialog.addButtonView(context.getString(R.string.photoselect_cancel));
			dialog.setOnclickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, ((Button)v).getText()+"|"+v.getId(), Toast.LENGTH_SHORT).show();
					switch(v.getId()){
					// The cancel button is the third button added, so its id is 2.
					case 2://cancel
						dialog.dismiss();
						break;
					}
				}
			});
		}
		dialog.show();
	}

	/**
	 * A menu entry whose value meaning depends on menu_type; textColor and the two background
	 * fields act only when they are Integers.
	 */
	public static class MenuItem{
		public static final int
			MENUTYPE_TEXT = 1,
			MENUTYPE_BUTTON = 2,
			MENUTYPE_LINE = 3,
			MENUTYPE_SPACE = 4,
			MENUTYPE_CUSTOM = 5;
				
		public int menu_type;
		public int textSize;
		public Object value,textColor,backgroupResource,backgroupColor;
		
		public MenuItem(int menu_type,Object value){
			this.menu_type = menu_type;
			this.value = value;
		}
	}
}
