/*
 * Turns a RadioGroup into a horizontal segmented control by giving each RadioButton added a text
 * colour and a background that both switch between checked and unchecked looks. The background's
 * shape depends on the button's position, found by counting RadioButtons as they are added
 * (mCount) and comparing with mSize. The first button gets rounded left corners, the one whose
 * count equals mSize gets rounded right corners, and any other gets a square middle piece. init()
 * reads sizes and colours from XML attributes. When a string array is given, it also creates one
 * equal-width button per item and checks the first. Styling happens once, when each button is
 * added, so the size and colours must be in place before buttons are added.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrabex.libs.R;

public class AutoRadioGroup extends RadioGroup {
    /**
     * String array resource used to generate buttons; 0 means none.
     */
    private int resid = 0;
    /**
     * Expected number of segments; it decides which added button gets the right-hand shape. With
     * 0, no button gets that shape unless init() replaces it with the array length.
     */
    private int mSize = 0;
    /**
     * Pixel sizes; the dimensions read from XML are truncated to int.
     */
    private int strokeWidth = 2;
    private int radius = 10;
    /**
     * Underline mode, in which each background keeps only its bottom stroke visible.
     */
    private boolean radioStrokeBottom = false;

    private int checked_strokeColor = 0xfff36222;
    private int checked_fullColor = 0xfff36222;
    private int checked_textColor = android.graphics.Color.WHITE;

    private int uncheck_strokeColor = 0xfff36222;
    private int uncheck_fullColor = android.graphics.Color.WHITE;
    private int uncheck_textColor = 0xfff36222;

    /**
     * Counts the RadioButtons added so far and never decreases, so removing and re-adding buttons
     * shifts the positions used for styling.
     */
    private int mCount = 0;

    public AutoRadioGroup(Context context) {
        super(context);
        init(context, null);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * With a null AttributeSet, each getter below falls back to the default passed to it, which is
     * the field's initial value.
     */
    public void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoRadioGroup);
        strokeWidth = (int) typedArray.getDimension(R.styleable.AutoRadioGroup_radioStrokeWidth, strokeWidth);
        radius = (int) typedArray.getDimension(R.styleable.AutoRadioGroup_radioRadius, radius);
        radioStrokeBottom = typedArray.getBoolean(R.styleable.AutoRadioGroup_radioStrokeBottom, radioStrokeBottom);
        mSize = typedArray.getInt(R.styleable.AutoRadioGroup_radioSize, mSize);
        resid = typedArray.getResourceId(R.styleable.AutoRadioGroup_radioArray, resid);

        checked_strokeColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioCheckedStrokeColor, checked_strokeColor);
        checked_fullColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioCheckedFullColor, checked_fullColor);
        checked_textColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioCheckedTextColor, checked_textColor);

        uncheck_strokeColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioUnCheckStrokeColor, uncheck_strokeColor);
        uncheck_fullColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioUnCheckFullColor, uncheck_fullColor);
        uncheck_textColor = typedArray.getColor(R.styleable.AutoRadioGroup_radioUnCheckTextColor, uncheck_textColor);

        typedArray.recycle();

        // Buttons declared as XML children are added by the inflater after this constructor
        // returns, so they are styled with the attributes read above. The last of them gets the
        // right-hand shape only when radioSize matches their count.
        if (resid != 0) {
            // All generated buttons share one params object; width 0 with weight 1 splits the row
            // equally.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            String[] items = getResources().getStringArray(resid);
            if (items == null || items.length == 0) {
                return;
            }
            // Without radioSize, the array length is used, so 3 items give left, middle and right
            // shapes. With radioSize 2 and 3 items, the second button becomes the right end and
            // the third a middle piece.
            if (mSize == 0) {
                mSize = items.length;
            }
            setSize(mSize);
            for (String item : items) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setLayoutParams(params);
                radioButton.setText(item);
                // Removing the radio circle leaves only the background and the text, so each
                // button looks like a segment.
                radioButton.setButtonDrawable(null);
                radioButton.setGravity(Gravity.CENTER);
                addView(radioButton);
            }
            // Checks the first button so that one segment starts selected.
            if (mSize > 0) {
                RadioButton firstButton = (RadioButton) getChildAt(0);
                firstButton.setChecked(true);
            }
        }
    }

    /**
     * Only affects buttons added afterwards, because a button's shape is chosen when it is added.
     */
    public void setSize(int size) {
        this.mSize = size;
    }

    /**
     * RadioGroup's other addView overloads all end here, so buttons from XML, from init() and from
     * callers are all styled. With mSize 1 the single button takes the left shape, because the
     * first-count check is tested first.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioButton) {
            mCount++;
            ((RadioButton) child).setTextColor(getSelector(uncheck_textColor, checked_textColor));
            if (mCount == 1) {
                // setBackground exists from API 16; older releases use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    child.setBackground(getSelector(getLeftDrawable(false), getLeftDrawable(true)));
                } else {
                    child.setBackgroundDrawable(getSelector(getLeftDrawable(false), getLeftDrawable(true)));
                }
            } else if (mCount == mSize) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    child.setBackground(getSelector(getRightDrawable(false), getRightDrawable(true)));
                } else {
                    child.setBackgroundDrawable(getSelector(getRightDrawable(false), getRightDrawable(true)));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    child.setBackground(getSelector(getCenterDrawable(false), getCenterDrawable(true)));
                } else {
                    child.setBackgroundDrawable(getSelector(getCenterDrawable(false), getCenterDrawable(true)));
                }
            }
        }
    }

    /**
     * Left segment: the corners are rounded and the right edge is pushed radius px past the
     * bounds, so only the left corners fall within the button. In underline mode the left, top and
     * right edges are pushed out by twice the stroke width instead, which leaves only the bottom
     * stroke inside.
     */
    public LayerDrawable getLeftDrawable(boolean state) {
        GradientDrawable gd = new GradientDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gd});
        if (radioStrokeBottom) {
            layerDrawable.setLayerInset(0, -strokeWidth * 2, -strokeWidth * 2, -strokeWidth * 2, 0);
        } else {
            layerDrawable.setLayerInset(0, 0, 0, -radius, 0);
        }
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        if (state) {
            // A dash width and gap of 0 give a solid stroke.
            gd.setStroke(strokeWidth, checked_strokeColor, 0, 0);
            gd.setColor(checked_fullColor);
        } else {
            gd.setStroke(strokeWidth, uncheck_strokeColor, 0, 0);
            gd.setColor(uncheck_fullColor);
        }
        return layerDrawable;
    }

    /**
     * Middle segment: there is no corner radius, and both side edges are pushed out by radius, so
     * no side strokes fall within the button.
     */
    public LayerDrawable getCenterDrawable(boolean state) {
        GradientDrawable gd = new GradientDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gd});
        if (radioStrokeBottom) {
            layerDrawable.setLayerInset(0, -strokeWidth * 2, -strokeWidth * 2, -strokeWidth * 2, 0);
        } else {
            layerDrawable.setLayerInset(0, -radius, 0, -radius, 0);
        }

        gd.setShape(GradientDrawable.RECTANGLE);
        if (state) {
            gd.setStroke(strokeWidth, checked_strokeColor, 0, 0);
            gd.setColor(checked_fullColor);
        } else {
            gd.setStroke(strokeWidth, uncheck_strokeColor, 0, 0);
            gd.setColor(uncheck_fullColor);
        }
        return layerDrawable;
    }

    /**
     * Mirror of the left segment: the left edge is pushed out, so only the right rounded corners
     * show.
     */
    public LayerDrawable getRightDrawable(boolean state) {
        GradientDrawable gd = new GradientDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gd});
        if (radioStrokeBottom) {
            layerDrawable.setLayerInset(0, -strokeWidth * 2, -strokeWidth * 2, -strokeWidth * 2, 0);
        } else {
            layerDrawable.setLayerInset(0, -radius, 0, 0, 0);
        }
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        if (state) {
            gd.setStroke(strokeWidth, checked_strokeColor, 0, 0);
            gd.setColor(checked_fullColor);
        } else {
            gd.setStroke(strokeWidth, uncheck_strokeColor, 0, 0);
            gd.setColor(uncheck_fullColor);
        }
        return layerDrawable;
    }

    /**
     * The checked state is added first because StateListDrawable picks the first matching entry.
     */
    public StateListDrawable getSelector(Drawable uncheckedDrawable, Drawable checkedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
        return stateListDrawable;
    }

    public ColorStateList getSelector(int uncheckedTextColor, int checkedTextColor) {
        // The colours are matched to the state sets in order: checked, then unchecked.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked},{-android.R.attr.state_checked}}, new int[]{checkedTextColor, uncheckedTextColor});
    }
}
