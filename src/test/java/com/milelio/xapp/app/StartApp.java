package com.milelio.xapp.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milelio.xapp.http.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test (mvn test leaves it out: its name doesn't end in Test). Runs the
 * launcher MainActivity in Robolectric against the backend stand-in, waits for the first page,
 * prints the texts on the screen and saves target/start-screen.png:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        BackendRule.await(() -> firstList(root) != null && firstList(root).getChildCount() > 0);
        // Let the images (loaded by the image loader's own threads) and the layout settle.
        for (int i = 0; i < 20; i++) {
            // idleFor moves the main looper's clock and runs whatever is due. The sleep gives the
            // loader threads real time to post their results. Twenty rounds of 50 ms is about one
            // second of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        System.out.println("---- texts on the screen ----");
        printTexts(root);
        File png = new File("target/start-screen.png");
        // The qualifiers give 360x640 dp at xhdpi (2x), so the bitmap is 720x1280 px. createBitmap
        // throws if the view was never laid out and either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen saved to " + png.getAbsolutePath() + " ----");
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView that is shown, so
     * lists in hidden tabs are passed over. Returns null when there is none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed. Only non-empty
        // texts are printed, one per line.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
