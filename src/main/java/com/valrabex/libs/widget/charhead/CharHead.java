/*
 * Draws a name's short form, from CharHeadUtils.getShortName, as white monospace text centered on
 * a gray disc, either onto a caller's canvas or into a new square bitmap. Setters chain and store
 * the font size, radius and padding scale. Both drawing methods first measure the text into mRect,
 * and when the radius is 0 they size the disc from those bounds or from the font size. A radius
 * that has been set or computed stays until it is changed, so later text or font changes do not
 * resize it.
 */
package com.valrabex.libs.widget.charhead;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CharHead {
    private int fontSize = 100;
    /**
     * Extra fraction of the diameter that is added around the text when the radius is computed.
     */
    private float offsetScale = 0.4f;
    private int radius = 0;
    private boolean isAutoRadius = false;
    private String charName = "";
    private Paint mPaintBackground = new Paint();
    private Paint mPaintText = new Paint();
    private Rect mRect = new Rect();

    private String fullName;

    public CharHead() {
        mPaintBackground.setColor(Color.GRAY);
        mPaintBackground.setStrokeWidth(0.0f);
        mPaintBackground.setAntiAlias(true);

        mPaintText.setColor(Color.WHITE);
        mPaintText.setAntiAlias(true);
        mPaintText.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        mPaintText.setTextSize(fontSize);
    }

    public CharHead setFullName(String fullName) {
        this.fullName = fullName;
        charName = CharHeadUtils.getShortName(this.fullName);

        return this;
    }

    public CharHead setFontSize(int fontSize) {
        this.fontSize = fontSize;
        mPaintText.setTextSize(this.fontSize);

        return this;
    }

    public CharHead setRadius(int radius) {
        this.radius = radius;

        return this;
    }

    public CharHead setRadius(boolean isAuto) {
        // true sizes the radius from the text bounds last measured into mRect (0 before any
        // measure, and drawing then sizes it from the text); false sizes it from fontSize.
        this.isAutoRadius = isAuto;
        this.setRadius(isAuto ? getAutoRadius(mRect) : getAutoRadius());

        return this;
    }

    public float getOffsetScale() {
        return offsetScale;
    }

    public CharHead setOffsetScale(float offsetScale) {
        this.offsetScale = offsetScale;

        return this;
    }

    public void drawCharHead(Canvas canvas) {
        mPaintText.getTextBounds(charName, 0, charName.length(), mRect);
        if(radius == 0) {
            setRadius(isAutoRadius ? getAutoRadius(mRect) : getAutoRadius());
        }

        canvas.drawCircle(radius, radius, radius, mPaintBackground);
        // Subtracting the bounds' left and top moves the text's ink box to the origin; adding the
        // radius and subtracting half the box size centers it on the disc.
        canvas.drawText(charName,
                -mRect.left + radius - mRect.width() / 2,
                -mRect.top + radius - mRect.height() / 2,
                mPaintText);
    }

    public Bitmap getCharHead() {
        mPaintText.getTextBounds(charName, 0, charName.length(), mRect);
        if(radius == 0) {
            setRadius(isAutoRadius ? getAutoRadius(mRect) : getAutoRadius());
        }

        // The bitmap is the disc's bounding square; ARGB_4444 keeps the corners transparent at 16
        // bits per pixel.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawCircle(radius, radius, radius, mPaintBackground);
        canvas.drawText(charName,
                -mRect.left + radius - mRect.width() / 2,
                -mRect.top + radius - mRect.height() / 2,
                mPaintText);

        return bitmap;
    }

    private int getAutoRadius(final Rect textBounds) {
        int diameter = Math.max(textBounds.width(), textBounds.height());
        // Bounds 60 wide by 71 tall give 71 + 28 = 99, which is rounded up to the even 100, so the
        // radius is 50.
        diameter += (int) (diameter * offsetScale);
        if(diameter % 2 != 0) {
            diameter = (diameter / 2 + 1) * 2;
        }

        return diameter / 2;
    }

    private int getAutoRadius() {
        // Sized from the font size alone: font 100 gives 200 + 80 = 280, so the radius is 140.
        int diameter = fontSize * 2;
        diameter += (int) (diameter * offsetScale);
        if(diameter % 2 != 0) {
            diameter = (diameter / 2 + 1) * 2;
        }

        return diameter / 2;
    }

}
