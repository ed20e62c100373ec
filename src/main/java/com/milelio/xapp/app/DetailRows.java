/*
 * Builds the rows of a detail screen. Each add helper inflates a row layout against the parent,
 * fills it, appends it and returns the new view. MessageCallback sends both server error codes and
 * network failures to showMessage, which reveals the message view; subclasses supply the success
 * handling.
 */
package com.milelio.xapp.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.bean.DynamicVideoBean;
import com.milelio.xapp.libs.ConvertTime;
import com.milelio.xapp.libs.imageloader.ImageShow;

/**
 * 详情页共用的行：文字、图片、视频（封面和时长），以及加载失败时的提示。
 */
public class DetailRows {

    public static TextView addText(ViewGroup parent, CharSequence text) {
        TextView textView = (TextView) inflate(parent, R.layout.detail_text_item);
        textView.setText(text);
        parent.addView(textView);
        return textView;
    }

    public static ImageView addImage(ViewGroup parent, String url) {
        ImageView imageView = (ImageView) inflate(parent, R.layout.detail_image_item);
        ImageShow.displayItem(url, imageView);
        parent.addView(imageView);
        return imageView;
    }

    public static View addVideo(ViewGroup parent, DynamicVideoBean video) {
        View row = inflate(parent, R.layout.detail_video_item);
        // video must be non-null. Its duration is turned into text by ConvertTime.toVideoTime and
        // inserted into the detail_video_duration format string.
        ImageShow.displayItem(video.getCover(), (ImageView) row.findViewById(R.id.iv_cover));
        ((TextView) row.findViewById(R.id.tv_duration)).setText(parent.getContext().getString(
                R.string.detail_video_duration, ConvertTime.toVideoTime(video.getDuration())));
        parent.addView(row);
        return row;
    }

    /**
     * 显示服务器返回的错误信息（msg 为空时 tvMsg 保持原文字）。
     */
    public static void showMessage(TextView tvMsg, String msg) {
        if (msg != null && msg.length() > 0) {
            tvMsg.setText(msg);
        }
        tvMsg.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败（服务器的错误信息或网络错误）时把信息显示在 tvMsg 上的回调。
     */
    public abstract static class MessageCallback<T> extends XCallback<T> {
        private final TextView tvMsg;

        public MessageCallback(TextView tvMsg) {
            this.tvMsg = tvMsg;
        }

        @Override
        public void onErrCode(String code, String msg, T t) {
            showMessage(tvMsg, msg);
        }

        @Override
        public void onFailure(String errMsg) {
            showMessage(tvMsg, errMsg);
        }
    }

    private static View inflate(ViewGroup parent, int layout) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, so each add method appends it exactly once itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
