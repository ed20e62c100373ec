/*
 * A screen with no layout of its own that launches the camera through BaseUtils.openCamera and
 * reports back the file path the photo was written to. The path comes from the CAMERA_PATH extra
 * or, if that is empty, from BaseUtils.getCameraPicPath. The path and a flag telling whether the
 * camera was already launched are saved across recreation, so that recreating the activity does
 * not open the camera a second time. On RESULT_OK it returns the path in the result intent and
 * calls BaseUtils.refreshCamera before finishing.
 */
package com.valrabex.libs.photo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class OpenCameraActivity extends Activity {
	public final static String CAMERA_PATH = "cameraPath";
	public final static String CAMERA_AUTHORITY = "cameraAuthority";
	private final static int RESULT_CAMERA = 101;
	private boolean isOpenCamera = false;
	
	private String cameraPath;
	private String cameraAuthority;
	private static final String CAMERA_OPEN = "isOpenCamera";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			if(getIntent().getExtras().containsKey(CAMERA_PATH)){
				cameraPath = getIntent().getExtras().getString(CAMERA_PATH);
			}
			if(getIntent().getExtras().containsKey(CAMERA_AUTHORITY)){
				cameraAuthority = getIntent().getExtras().getString(CAMERA_AUTHORITY);
			}
		}
		if(TextUtils.isEmpty(cameraPath)){
			cameraPath = BaseUtils.getCameraPicPath(OpenCameraActivity.this).getPath();
		}
		// Called by hand because the framework restores state only after onCreate, which would be
		// too late for the isOpenCamera check below.
		onRestoreInstanceState(savedInstanceState);
		if(!isOpenCamera){
			isOpenCamera = true;
			// If the camera cannot be opened, the activity finishes at once without setting a
			// result.
			if(!BaseUtils.openCamera(OpenCameraActivity.this,new File(cameraPath),RESULT_CAMERA,cameraAuthority)){
				finish();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState==null){
			return;
		}
		outState.putString(CAMERA_PATH, cameraPath);
		outState.putBoolean(CAMERA_OPEN,isOpenCamera);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState==null){
			return;
		}
		if(savedInstanceState.containsKey(CAMERA_PATH)){
			cameraPath = savedInstanceState.getString(CAMERA_PATH);
		}

		if(savedInstanceState.containsKey(CAMERA_OPEN)){
			isOpenCamera = savedInstanceState.getBoolean(CAMERA_OPEN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK&&requestCode==RESULT_CAMERA){
			// The camera's own result intent is reused when present, and a new one is made
			// otherwise.
			Intent intent = data;
			if(intent==null)
				intent = new Intent();
			intent.putExtra(CAMERA_PATH, cameraPath);
			setResult(Activity.RESULT_OK,intent);
			BaseUtils.refreshCamera(OpenCameraActivity.this, cameraPath);
		}
		// Any result finishes the activity; only RESULT_OK for this request sets a result.
		finish();
	}
}
