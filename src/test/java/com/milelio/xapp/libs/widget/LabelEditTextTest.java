/*
 * Checks that LabelEditText keeps a label in front of the text, keeps the cursor out of it,
 * applies the max length only to text after the label, and removes the whole label when one of its
 * characters is deleted.
 */
package com.milelio.xapp.libs.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LabelEditTextTest {
    @Test
    public void labelLimitAndDeletionIntoTheLabel() {
        LabelEditText et = new LabelEditText(RuntimeEnvironment.getApplication());
        final int[] labelDeleted = {0};
        et.setTextChangedListener(new LabelEditText.TextChangedListener() {
            public void afterTextChanged() {}
            public void afterLabelDelete() { labelDeleted[0]++; }
        });
        et.setMaxLength(5);
        et.setLabel(new LabelEditText.LabelBean("#话题#", 1));
        assertEquals("#话题#", et.getText().toString());
        // Position 1 is inside the four-character label, so the cursor is moved to 4, just after
        // it.
        et.setSelection(1);
        assertEquals(4, et.getSelectionStart());

        // With max length 5, only abcde of the eight characters is kept after the label; getString
        // returns the text without the label.
        et.append("abcdefgh");
        assertEquals("#话题#abcde", et.getText().toString());
        assertEquals("abcde", et.getString());

        // deleting a label character removes the whole label and its extra length
        et.getText().delete(2, 3);
        assertEquals("abcde", et.getText().toString());
        assertNull(et.getLabel());
        assertEquals(1, labelDeleted[0]);
        // The limit still holds once the label is gone: the text stays abcde.
        et.append("x");
        assertEquals("abcde", et.getString());
    }
}
