/*
 * Grid row for videos. It reuses the image row's check and thumbnail handling and adds a duration
 * label, formatted as minutes and seconds.
 */
package com.valrabex.libs.photo.choosephoto;

import android.view.View;
import android.widget.TextView;

import com.valrabex.libs.R;
import com.valrabex.libs.photo.bean.MediaInfo;

import java.util.Locale;

public class ChoosePhotoViewHolderVideo extends ChoosePhotoViewHolderImage {
    TextView tv_time;
    public ChoosePhotoViewHolderVideo(ChoosePhotoAdapter adapter) {
        super(adapter);
    }

    @Override
    public Object getContentView() {
        return R.layout.choosephoto_item_video;
    }

    @Override
    public void bindViews(View view) {
        // The parent must bind first so the check mark and image view exist before the duration
        // view is added.
        super.bindViews(view);
        tv_time = view.findViewById(R.id.tv_time);
    }

    @Override
    public void handleData(MediaInfo data, int pos) {
        super.handleData(data, pos);
        tv_time.setText(toTimer(data.getDuration()));
    }

    /**
     * Turns a duration in milliseconds into "mm:ss", dropping leftover milliseconds and never
     * rolling into hours. Example: 125000 becomes 125 s and then "02:05", and 3725000 becomes
     * "62:05". The fixed locale keeps the format independent of the device locale.
     */
    public static String toTimer(long time) {
        time = time / 1000;
        long mm = time / 60;
        long ss = time % 60;
        return String.format(Locale.CANADA, "%02d:%02d", mm, ss);
    }
}
