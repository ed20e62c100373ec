/*
 * Turns a display name into one or two initials and can draw them as an avatar bitmap.
 * getShortName filters each space-separated word down to ASCII letters and digits plus any
 * non-ASCII characters. It then keeps the first two characters of a single ASCII word or the last
 * two of a single non-ASCII word. For a multi-word ASCII name it keeps the initials of the first
 * two non-empty words, and a multi-word name with any non-ASCII character is handled by recursing
 * on its last word. The drawing method uses the same paint settings and sizing arithmetic as
 * CharHead.
 */
package com.valrabex.libs.widget.charhead;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CharHeadUtils {
    // 没有指定Canvas, 则创建新画布
    public static Bitmap getCharHeadBitmap(final String fullName, final boolean autoSize, Canvas canvas) {
        // 文字背景绘制部分
        Paint paintDrawable = new Paint();
        final int backgroundColor = Color.GRAY;
        paintDrawable.setColor(backgroundColor);
        paintDrawable.setStrokeWidth(0.0f);
        paintDrawable.setAntiAlias(true);

        // 文字固定部分
        // 字体颜色
        Paint paintText = new Paint();
        paintText.setColor(Color.WHITE);

        int textSize = 100;
        final double offset = 0.4;
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
        paintText.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        // 文字宽高
        Rect rect = new Rect();
        String text = CharHeadUtils.getShortName(fullName);
        paintText.getTextBounds(text, 0, text.length(), rect);

        // The diameter is also the bitmap side.
        int diameter = 280;
        // Without autoSize the disc is fixed at 280 pixels whatever the text size; with it, bounds
        // 80 by 73 give 80 + 32 = 112.
        if (autoSize) {
            diameter = Math.max(rect.width(), rect.height());

            diameter += (int) (diameter * offset);
            if (diameter % 2 != 0)
                diameter = (diameter / 2 + 1) * 2;
        }

        Bitmap bitmap = null;
        // When a canvas is passed, drawing goes onto it from its origin and the method returns
        // null; only a missing canvas produces a new bitmap.
        if (canvas == null) {
            bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
        }

        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paintDrawable);
        canvas.drawText(text, diameter / 2 - rect.left - rect.width() / 2, diameter / 2 - rect.top - rect.height() / 2, paintText);

        return bitmap;
    }

    /**
     * Prints sample results; a multi-word name that mixes in a non-ASCII character, such as the
     * last sample, reduces to its last word and gives "c2".
     */
    public static void main(String[] args) {
        System.out.println(isAscii('.'));
        System.out.println(isAscii('我'));

        // Test getShortName
        System.out.println(getShortName("apple"));
        System.out.println(getShortName(".apple"));
        System.out.println(getShortName("app我"));
        System.out.println(getShortName("中华我"));
        System.out.println(getShortName("."));

        System.out.println(getShortName(".apple ban chin"));
        System.out.println(getShortName("apple ban chin"));
        System.out.println(getShortName("app ban 我d"));
        System.out.println(getShortName("app ban d我d c2"));
    }

    public static String getShortName(final String fullName) {
        StringBuilder sb = new StringBuilder();
        // Only single spaces split words; runs of spaces give empty pieces, which are skipped below.
        String[] words = fullName.split(" ");
        if (words.length == 1) {
            String s = words[0];
            s = filterNameString(s);

            boolean isAscii = isAscii(s);
            int length = s.length(), count = Math.min(2, length);
            // Example: ".apple" filters to "apple" and yields "ap"; "." filters to an empty
            // string, count is 0 and the result is empty.
            if (isAscii)
                sb.append(s.substring(0, count));
            else
                sb.append(s.substring(length - count, length));
        } else {
            if (!isAscii(fullName)) {
                return getShortName(words[words.length - 1]);
            } else {
                char[] chars = new char[words.length];
                int index = 0;
                for (String s : words) {
                    s = CharHeadUtils.filterNameString(s);
                    // A word left empty after filtering, for example "." or the empty piece from a
                    // double space, gives no initial.
                    if (s.length() > 0)
                        chars[index++] = s.charAt(0);
                }

                boolean isAscii = isAscii(chars);
                int count = Math.min(2, index);
                // Example: "apple ban chin" collects a, b and c, and yields "ab".
                if (isAscii)
                    sb.append(String.valueOf(chars, 0, count));
                else
                    sb.append(String.valueOf(chars[chars.length - 1]));
            }
        }

        return sb.toString();
    }

    public static String filterNameString(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = s.length(); i < len; i++) {
            char ch = s.charAt(i);
            // Spaces, punctuation and other ASCII symbols are dropped; letters, digits and each
            // character above 127 are kept.
            if (!isAscii(ch) || isNameChar(ch))
                sb.append(ch);
        }

        return sb.toString();
    }

    // 判断是否是ASCII编码
    public static boolean isAscii(char[] chars) {
        for (char ch : chars) {
            if (!isAscii(ch))
                return false;
        }

        return true;
    }

    public static boolean isAscii(String s) {
        for (int i = 0, len = s.length(); i < len; i++) {
            if (!isAscii(s.charAt(i)))
                return false;
        }

        return true;
    }

    public static boolean isAscii(char a) {
        // Values up to 127 count as ASCII, so any CJK character counts as non-ASCII.
        return a <= 127;
    }

    public static boolean isNameChar(char a) {
        return (a >= '0' && a <= '9') || (a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z');
    }
}
