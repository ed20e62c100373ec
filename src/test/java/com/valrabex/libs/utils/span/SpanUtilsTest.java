/*
 * Checks that the SpanUtils builder appends its pieces after the TextView's existing text. Each
 * addXxxSpan call covers only the piece added just before it. Each image() inserts one character
 * carrying an EmojiconSpan, and its drawable is scaled to the requested height.
 */
package com.valrabex.libs.utils.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {
    @Test
    public void appendsStyledPiecesAndImages() {
        Context ctx = RuntimeEnvironment.getApplication();
        TextView tv = new TextView(ctx);
        // The existing "前" stays at index 0, so every span index below is shifted by one.
        tv.setText("前");
        SpanUtils.build(ctx).text("红").addForegroundColorSpan(0xffff0000)
                .text(R.string.autoalert_ok).addUnderlineSpan()
                .image(android.R.drawable.star_on, 20)
                .image("赞", android.R.drawable.star_on, 30)
                .execute(tv);
        Spanned s = (Spanned) tv.getText();
        // Layout by index: 前 0, 红 1, 确定 2-3, a space for the first image at 4, a space for the
        // second image at 5, then 赞 at 6. The labelled image puts its text after its own space.
        assertEquals("前红确定  赞", s.toString());

        ForegroundColorSpan color = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xffff0000, color.getForegroundColor());
        // The colour span covers only "红", from 1 to 2, not the earlier text.
        assertEquals(1, s.getSpanStart(color));
        assertEquals(2, s.getSpanEnd(color));
        UnderlineSpan line = s.getSpans(0, s.length(), UnderlineSpan.class)[0];
        assertEquals(2, s.getSpanStart(line));
        assertEquals(4, s.getSpanEnd(line));

        EmojiconSpan[] images = s.getSpans(0, s.length(), EmojiconSpan.class);
        assertEquals(2, images.length);
        // Each image span covers exactly one placeholder character, 4-5 and 5-6.
        assertEquals(4, s.getSpanStart(images[0]));
        assertEquals(5, s.getSpanEnd(images[0]));
        assertEquals(5, s.getSpanStart(images[1]));
        assertEquals(6, s.getSpanEnd(images[1]));
        Drawable d = images[1].getDrawable();
        // Bounds are set to the requested 30 px height, and the width is scaled by the drawable's
        // intrinsic aspect ratio using integer division.
        assertEquals(30, d.getBounds().height());
        assertEquals(30 * d.getIntrinsicWidth() / d.getIntrinsicHeight(), d.getBounds().width());
    }
}
