/*
 * Intent builder that launches one of the preview activities and carries their arguments. The
 * constructor picks the target class, either directly or from a style code. The setters only store
 * values in fields, and they return this so calls can be chained. Each startActivity variant first
 * calls handleData, which writes every field into the extras under the keys defined in
 * PreviewPhotoBaseActivity. handleData also initialises the image loader when it is not set up
 * yet, and then the intent is launched.
 */
package com.valrabex.libs.photo.previewphoto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.valrabex.libs.photo.display.IPhotoDisplay;
import com.valrabex.libs.photo.utils.BaseUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This is Image Preview Picker, which preview picture
 * 
 */
@SuppressWarnings("rawtypes")
public class PreviewPhotoIntent extends Intent {

    private int position;
    private ArrayList<String> images;
    private ArrayList<Integer> checked;

    private String photoDisplayClazz;

    @SuppressWarnings("unchecked")
    public PreviewPhotoIntent(Context packageContext, Class<? extends PreviewPhotoBaseActivity> cls) {
        super(packageContext, cls);
    }
    
    @SuppressWarnings("unchecked")
    public PreviewPhotoIntent(Context packageContext, int style) {
        // Maps EXTRA_TYPE_DEL, EXTRA_TYPE_CHECK and EXTRA_TYPE_PREVIEW to their activities; any
        // other value opens the bare base activity.
        super(packageContext, getClass(style));
    }

    public PreviewPhotoIntent setImages(ArrayList<String> images) {
        this.images = images;
        return this;
    }

    public PreviewPhotoIntent setPosition(int position) {
        this.position = position;
        return this;
    }

    public PreviewPhotoIntent setChecked(ArrayList<Integer> checked) {
        this.checked = checked;
        return this;
    }

    public PreviewPhotoIntent setPhotoDisplay(Class<? extends IPhotoDisplay> clazz) {
        // Only the class name is passed; PreviewPhotoBaseActivity hands it to
        // ImageLoaderCache.setDisplayInterface.
        this.photoDisplayClazz = clazz.getName();
        return this;
    }
    
    @SuppressWarnings("unchecked")
	private static Class getClass(int style){
		if (style == PreviewPhotoBaseActivity.EXTRA_TYPE_DEL) {
			return PreviewPhotoDeleteActivity.class;
		}else if(style == PreviewPhotoBaseActivity.EXTRA_TYPE_CHECK){
			return PreviewPhotoCheckActivity.class;
		}else if(style == PreviewPhotoBaseActivity.EXTRA_TYPE_PREVIEW){
			return PreviewPhotoPreviewActivity.class;
		}else{
			return PreviewPhotoBaseActivity.class;
		}
	}
    
    private void handleData(){
    	// Fields never set are written as null; a null image list makes the opened activity show a
    	// toast and close at once.
    	putStringArrayListExtra(PreviewPhotoBaseActivity.EXTRA_IMAGE_PATHS, images);
        putExtra(PreviewPhotoBaseActivity.EXTRA_POSITION, position);
        // Only PreviewPhotoCheckActivity reads this extra; a null value makes it start with every
        // page unchecked.
        putIntegerArrayListExtra(PreviewPhotoBaseActivity.EXTRA_CHECK, checked);
        putExtra(PreviewPhotoBaseActivity.EXTRA_DISPLAY_INTERFACE, photoDisplayClazz);

        // The preview pages display images through the image loader, so it is initialised here,
        // with null arguments, if the app has not done so.
        if (!ImageLoader.getInstance().isInited()) {
            BaseUtils.init(null, null);
        }
    }
    
    /**
     * Plain start with no request code, so no result from the check or delete screens can reach
     * the caller.
     */
    public void startActivity(Context context) {
    	handleData();
    	context.startActivity(this);
    }

    /**
     * The checked list or deleted positions come back to this activity's onActivityResult with the
     * given request code.
     */
    public void startActivity(Activity activity, int requestCode) {
    	handleData();
        activity.startActivityForResult(this, requestCode);
    }

    public void startActivity(Fragment fragment, int requestCode) {
    	handleData();
        fragment.startActivityForResult(this, requestCode);
    }
    
    /**
     * Overload for the framework Fragment class, which needs API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startActivity(android.app.Fragment fragment, int requestCode) {
    	handleData();
        fragment.startActivityForResult(this, requestCode);
    }

}
