/*
 * Lets a web page pick a local file for upload. openFileManager stores the WebView's pending
 * upload callbacks, builds an intent for openable documents, wraps it in a chooser and starts it
 * for a result on the activity obtained from the context. The constructor registers the module
 * with the controller, so the picker's answer comes back through onActivityResult. That method
 * matches the request code, delivers one Uri (or null) to each stored callback and then clears it.
 * A MIME type set through setFileUploadFileType overrides whatever type the page asked for.
 */
package com.milelio.shanpao.webviewlib.webview.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.milelio.shanpao.webviewlib.R;
import com.milelio.shanpao.webviewlib.webview.WebViewController;
import com.milelio.shanpao.webviewlib.webview.inter.OnActivityResultCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportOpenFileManagerCallback;
import com.milelio.shanpao.webviewlib.webview.utils.CommonUtils;

public class FileUploadModule implements IModule, SupportOpenFileManagerCallback, OnActivityResultCallback {

    private static final String TAG = "FileUploadModule";

    private Context mContext;
    private Activity mActivity;
    private String mAcceptType;

    /**
     * The same code starts the chooser and identifies its result, so results for any other request
     * code that pass through the shared activity-result path are ignored.
     */
    protected static final int OPEN_FILE_MANAGER_REQUEST_CODE = 9111;

    /**
     * The first field holds the single-Uri callback form and the second the Uri-array form.
     * Whichever is non-null gets the answer and is then nulled, so each callback is answered at
     * most once.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    public FileUploadModule(Context context, WebViewController controller) {
        this.mContext = context;
        // The chooser is started on this activity, while mContext is used only for strings and the
        // package manager.
        this.mActivity = CommonUtils.getActivity(context);
        controller.addOnActivityResultCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (OPEN_FILE_MANAGER_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri result = null;
                Uri[] results = null;
                if (data != null && data.getDataString() != null) {
                    results = new Uri[]{Uri.parse(data.getDataString())};
                    result = data.getData();
                }
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(result);
                    mFileUploadCallbackFirst = null;
                }
                if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(results);
                    mFileUploadCallbackSecond = null;
                }
            } else {
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                }
                if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }

    /**
     * 上传文件类型
     *
     * @param mimeType
     */
    public void setFileUploadFileType(String mimeType) {
        // A null or empty value means openFileManager falls back to the type it is given.
        this.mAcceptType = mimeType;
    }

    @Override
    public boolean openFileManager(ValueCallback<Uri> filePathCallbackFirst,
                                   String acceptType,
                                   String capture,
                                   ValueCallback<Uri[]> filePathCallbackSecond,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        mFileUploadCallbackFirst = filePathCallbackFirst;
        mFileUploadCallbackSecond = filePathCallbackSecond;

        String typeDefault = "*/*";
        String title = mContext.getString(R.string.sp_choose_a_file);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])) {
                typeDefault = acceptTypes[0];
            }
            return openFileManager(typeDefault, title);
        } else {
            // Below Lollipop the page's acceptType is passed on unchecked. The mAcceptType
            // override still applies further down.
            return openFileManager(acceptType, title);
        }
    }

    public boolean openFileManager(String type, String title) {
        Intent intent;

        // KitKat and later use ACTION_OPEN_DOCUMENT and older versions use GET_CONTENT.
        // CATEGORY_OPENABLE limits the results to items that can be opened as a stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(mAcceptType) ? type : mAcceptType);
        Intent destIntent;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            destIntent = Intent.createChooser(intent, title);
        } else {
            destIntent = Intent.createChooser(intent, title);
        }

        // Returns false when no installed app can handle the chooser, so the caller learns that
        // nothing was started.
        if (destIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mActivity.startActivityForResult(destIntent, OPEN_FILE_MANAGER_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }
}
