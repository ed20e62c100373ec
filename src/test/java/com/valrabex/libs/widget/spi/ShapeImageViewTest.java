/*
 * Renders ShapeImageView with native graphics and checks single pixels of the result. Each case
 * sets a solid red 100x100 bitmap, lays the view out at exactly 100x100 and draws it into a fresh
 * transparent bitmap. The checks cover the default circular clip and a rounded shape with a blue
 * border set through attributes. They also check that spiAspectRatio sets the height and leaves
 * the drawable a plain BitmapDrawable.
 */
package com.valrabex.libs.widget.spi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeImageViewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Bitmap red() {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /**
     * The output bitmap starts fully transparent, so any pixel the view does not paint reads alpha
     * 0. draw() rather than onDraw also paints the border.
     */
    private static Bitmap render(ShapeImageView v) {
        v.setImageBitmap(red());
        int exact = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        v.measure(exact, exact);
        v.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        return out;
    }

    @Test
    public void circleByDefaultRoundedWithBorderFromAttrs() {
        Bitmap circle = render(new ShapeImageView(ctx));
        // (3,3) is about 66 px from the centre (50,50), outside the radius-50 circle, so it stays
        // clear.
        assertEquals(0, Color.alpha(circle.getPixel(3, 3)));
        assertEquals(Color.RED, circle.getPixel(50, 50));

        Bitmap rounded = render(new ShapeImageView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spiRadius, "10px")
                .addAttribute(R.attr.spiBorderWidth, "4px")
                .addAttribute(R.attr.spiBorderColor, "#ff0000ff").build()));
        // The 10 px corner radius cuts away (0,0).
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        // (50,1) falls in the 4 px border band along the top edge, drawn in #ff0000ff.
        assertEquals(Color.BLUE, rounded.getPixel(50, 1));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
        // (10,10) is inside both the rounded corner and the border, so it shows the image.
        assertEquals(Color.RED, rounded.getPixel(10, 10));
    }

    @Test
    public void aspectRatioSetsHeightAndDropsTheCircle() {
        ShapeImageView wide = new ShapeImageView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spiAspectRatio, "2").build());
        // Exact width 200 with an unspecified height gives 200 / 2 = 100 for a ratio of 2.
        wide.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, wide.getMeasuredHeight());
        wide.setImageBitmap(red());
        assertTrue(wide.getDrawable() instanceof BitmapDrawable);
    }
}
