package com.valrabex.libs.photo.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AutoBottomMenuDialogTest {
    @Test
    public void numbersButtonsAndToastsWhenEmpty() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AutoBottomMenuDialog menu = new AutoBottomMenuDialog(act);
        menu.show();
        assertFalse(menu.isShowing());
        assertEquals(act.getString(R.string.photoselect_nothing_show), ShadowToast.getTextOfLatestToast());

        final List<String> clicked = new ArrayList<>();
        menu.addButtonView("拍照");
        menu.addSpaceView();
        menu.addButtonView("相册");
        menu.setOnclickListener(new View.OnClickListener() {
            public void onClick(View v) { clicked.add(((Button) v).getText() + "|" + v.getId()); }
        });
        menu.show();
        assertTrue(menu.isShowing());
        menu.findViewById(1).performClick();
        menu.findViewById(0).performClick();
        assertEquals("[相册|1, 拍照|0]", clicked.toString());
    }
}
