/*
 * Tests the initials-avatar helpers: how CharHeadUtils.getShortName cuts a full name down to two
 * characters, and what the head bitmaps look like. Both CharHeadUtils.getCharHeadBitmap and
 * CharHead.getCharHead must give a 280 px grey circle on transparency with large bright initials.
 * Pixels are read back with native graphics.
 */
package com.valrabex.libs.widget.charhead;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharHeadTest {
    /**
     * Counts pixels whose red channel and alpha both exceed 200. Plain Color.GRAY has red 136, so
     * the grey fill never counts and only the light initials do.
     */
    private static int whitePixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.red(b.getPixel(x, y)) > 200 && Color.alpha(b.getPixel(x, y)) > 200) n++;
        return n;
    }

    @Test
    public void shortNamesFromFullNames() {
        assertEquals("ap", CharHeadUtils.getShortName("apple"));
        // A leading '.' is skipped rather than taken as a letter.
        assertEquals("ap", CharHeadUtils.getShortName(".apple"));
        // For an all-CJK name the expected result is the last two characters, not the first two.
        assertEquals("华我", CharHeadUtils.getShortName("中华我"));
        assertEquals("ab", CharHeadUtils.getShortName("apple ban chin"));
        // Here the word holding a CJK character is used in full, unlike the first-letters result
        // of the line above.
        assertEquals("我d", CharHeadUtils.getShortName("app ban 我d"));
        assertEquals("ab", CharHeadUtils.getShortName(" apple  ban"));
        assertEquals("ab", CharHeadUtils.getShortName("apple . ban"));
    }

    @Test
    public void headBitmapsAreGreyCirclesWithLargeInitials() {
        Bitmap utils = CharHeadUtils.getCharHeadBitmap("li lei", false, null);
        Bitmap head = new CharHead().setFullName("li lei").getCharHead();
        for (Bitmap b : new Bitmap[]{utils, head}) {
            assertEquals(280, b.getWidth());
            // (2,2) lies in the square's corner outside the circle, so it stays fully transparent.
            assertEquals(0, Color.alpha(b.getPixel(2, 2)));
            // (140,20) is inside the circle near its top, above the initials, so it shows the
            // plain grey fill.
            assertEquals(Color.GRAY, b.getPixel(140, 20));
            // 100 px initials cover far more than the default 12 px text would
            assertTrue(whitePixels(b) > 1000);
        }
    }
}
