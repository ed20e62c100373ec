/*
 * Image picker for web file inputs. Each chooser entry point stores the WebView's callback and
 * launches a document picker with request code 1001. The host Activity must forward its
 * onActivityResult here so that the chosen Uri reaches the waiting callback. The openFileChooser
 * overloads fill the single-Uri callback, and onShowFileChooser fills the Uri-array one.
 */
package com.valrabex.libs.webview.chrome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class OpenFileChromeClient extends BaseWebChromeClient {

	protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
	protected ValueCallback<Uri> mFileUploadCallbackFirst;

	private Activity activity;

	public OpenFileChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		mFileUploadCallbackFirst = uploadMsg;
		// Each overload stores the callback and hands off to the next, so only the three-argument
		// version opens the picker, and it does so once.
		openFileChooser(uploadMsg, null);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		mFileUploadCallbackFirst = uploadMsg;
		openFileChooser(uploadMsg, acceptType, null);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mFileUploadCallbackFirst = uploadMsg;

		openFileManager();
	}

	@Override
	@RequiresApi(api = 21)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		mFileUploadCallbackSecond = filePathCallback;
		// Returns false when no installed app accepts the intent, and WebChromeClients then tries
		// the next client.
		return openFileManager();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with other request codes belong to the Activity and are ignored.
		if (1001 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Uri result = null;
				Uri[] results = null;
				if (intent != null) {
					result = intent.getData();
					// For a null result intent, or one without a data URI, both callbacks still
					// receive null, which WebView treats as cancelled.
					results = result == null ? null : new Uri[] { Uri.parse(intent.getDataString()) };
				}

				// Each callback is cleared after one delivery, so it fires at most once per pick.
				if (mFileUploadCallbackFirst != null) {
					mFileUploadCallbackFirst.onReceiveValue(result);
					mFileUploadCallbackFirst = null;
				}
				if (mFileUploadCallbackSecond != null) {
					mFileUploadCallbackSecond.onReceiveValue(results);
					mFileUploadCallbackSecond = null;
				}
			} else {
				// A cancelled pick still answers null, which releases whichever callback is
				// pending.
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

	public boolean openFileManager() {
		Intent intent;
		// ACTION_OPEN_DOCUMENT exists from KitKat (API 19) on; older versions fall back to
		// ACTION_GET_CONTENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
		}

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		// Checking resolveActivity first avoids the ActivityNotFoundException that
		// startActivityForResult throws when nothing handles the intent.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(intent, 1001);
			return true;
		}
		return false;
	}
	
}
