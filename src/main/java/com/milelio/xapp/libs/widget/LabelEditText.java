/*
 * Shows an optional colored label title at the start of an editable text field and treats it as
 * one unit. setLabel inserts the title as a colored span. The TextWatcher callbacks this view
 * registers on itself detect any deletion that reaches into the title, then strip the whole title.
 * onSelectionChanged keeps a collapsed cursor out of the title, and the length filter counts the
 * title on top of maxLength.
 */
package com.milelio.xapp.libs.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.Serializable;

/**
 *
 * 带有Label的文本输入
 */
public class LabelEditText extends EditText implements TextWatcher {

    /**
     * Set in beforeTextChanged when the coming change only removes characters starting at or
     * before the title's end, and read in afterTextChanged.
     */
    private boolean isDelete = false;
    private TextChangedListener textChangedListener;
    private LabelBean label;
    private int maxLength;
    private int labelStart = 0;
    /**
     * Number of characters removed by that deletion, used to find where the remnant of the title
     * ends.
     */
    private int labelCount;

    public LabelEditText(Context context) {
        super(context);
        init();
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(this);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A collapsed cursor placed inside the title is moved to its end; selections spanning a
        // range are left as they are.
        if (label != null && selStart == selEnd && getText().length() >= label.title.length()
                && selStart < label.title.length()) {
            setSelection(label.title.length());
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: with title length 4, a backspace at the title's end removes 1 char at 3, so
        // start 3 <= 4 and after 0 mark a label delete.
        isDelete = (count > 0 && after == 0 && label != null && label.title.length() >= start);
        if (isDelete) {
            labelCount = count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Start of the change, kept for afterTextChanged; a start at or past the title length
        // leaves the label in place.
        labelStart = start;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isDelete && label != null && labelStart < label.title.length()) {
            int labelSize = label.title.length();
            // Cleared before the deletes below, so the watcher callbacks those deletes trigger
            // skip this branch.
            label = null;
            // What is left of the title after the user's delete is removed here. Example: title
            // length 5, user deletes 1 char at 2: this deletes 2..3, then 0..1.
            if (labelStart < labelSize - labelCount) {
                getText().delete(labelStart, labelSize - labelCount);
            }
            if (labelStart != 0) {
                getText().delete(0, labelStart);
            }
            setSelection(0);
            setLimit();
            if (textChangedListener != null) {
                textChangedListener.afterLabelDelete();
            }
        }
        if (textChangedListener != null) {
            textChangedListener.afterTextChanged();
        }
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public void setLabel(LabelBean labelBean) {
        // The old title is removed first so titles do not stack at the start.
        if (label != null) {
            clearLabel();
        }
        label = labelBean;
        addLabel();
    }

    public LabelBean getLabel() {
        return label;
    }

    public void clearLabel() {
        if (label != null) {
            int labelSize = label.title.length();
            label = null;
            getText().delete(0, labelSize);
            setSelection(getText().length());
            setLimit();
        }
    }

    private void setLimit() {
        // Filter length is maxLength plus the title length, e.g. 20 + 4 = 24 with a label. With
        // maxLength 0 no filter is set, and a new maxLength only applies at the next label add or
        // removal.
        int max = getMaxLength();
        if (maxLength != 0 && max != 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    private int getMaxLength() {
        if (label != null) {
            return maxLength + label.title.length();
        }
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private void addLabel() {
        if (label != null) {
            int color = 0xFF477BAD;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(label.title);
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, label.title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getText().insert(0, spannableStringBuilder);
            setSelection(getText().length());
            setLimit();
        }
    }

    /**
     * Strips the first title-length characters, which hold the title while a label is set.
     */
    public String getString() {
        if (label != null) {
            return getText().toString().substring(label.title.length());
        }
        return getText().toString();
    }

    public static class LabelBean implements Serializable {
        public String title;
        public int id;

        public LabelBean(String title, int id) {
            this.title = title;
            this.id = id;
        }
    }

    public interface TextChangedListener {
        void afterTextChanged();
        void afterLabelDelete();
    }
}
