/*
 * Lets the user pick images and videos from device folders and returns their paths in the result
 * intent. onCreate reads the options from the intent extras and binds the footer buttons. Once
 * storage permission is held, handleData builds the grid adapter and scans media on a background
 * thread. ChoosePhotoHandler delivers the folder list back, and chooseFolderItem fills the grid.
 * The adapter's checked list is the shared selection: the check listener enforces the limits, the
 * footer shows its size, and preview, camera and finish all read it. Camera results arrive in
 * onActivityResult or as a what=2 message, and both end in finishResult.
 */
package com.valrabex.libs.photo.choosephoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valrabex.libs.R;
import com.valrabex.libs.adapter.check.ICheckedListener;
import com.valrabex.libs.photo.bean.MediaFolder;
import com.valrabex.libs.photo.bean.MediaInfo;
import com.valrabex.libs.photo.display.ChoosePhotoActionDefaultImpl;
import com.valrabex.libs.photo.display.IChoosePhotoAction;
import com.valrabex.libs.photo.display.ImageLoaderCache;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoBaseActivity;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoIntent;
import com.valrabex.libs.photo.utils.BaseUtils;
import com.valrabex.libs.photo.utils.ListMediaUtils;
import com.valrabex.libs.dialog.AutoBottomMenuDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoActivity extends Activity implements View.OnClickListener {

    private GridView gv_images;
    private AutoBottomMenuDialog folderDialog;

    private View footer;
    private Button preview;
    private Button finish;
    private ImageButton back;
    private Button category_btn;

    /**
     * Built while the activity is constructed on the main thread, so messages posted from the
     * media loader thread run on the UI thread.
     */
    private final ChoosePhotoHandler handler = new ChoosePhotoHandler(this);

    private List<MediaFolder> folders;
    /**
     * Index into folders of the folder the grid currently shows; it is also passed to the folder
     * dialog to highlight that row.
     */
    private int currentFolderPosition = 0;

    private ChoosePhotoAdapter imageAdapter;
    private ChoosePhotoFolderAdapter folderAdapter;

    /**
     * Intent extra keys read by handleIntent; a missing key keeps the field default declared
     * below.
     */
    public static final String EXTRA_MAX_SIZE = "filecount";
    public static final String EXTRA_MAX_SIZE_IMAGE = "maxsizeimage";
    public static final String EXTRA_MAX_SIZE_VIDEO = "maxsizevideo";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_SHOW_GIF = "showgif";
    public static final String EXTRA_SHOW_VIDEO = "showvideo";
    public static final String EXTRA_SHOW_IMAGE = "showImage";
    public static final String EXTRA_SHOW_CAMERA = "showcamera";
    public static final String EXTRA_CAMERA_DIR = "cameradir";
    public static final String EXTRA_CAMERA_AUTHORITY = "cameraAuthority";
    public static final String EXTRA_ACTION_INTERFACE = "choosePhotoActionClazz";//回调信息子类类名
    public static final String EXTRA_DISPLAY_INTERFACE = "photoDisplayClazz";//图标信息子类类名

    /**
     * Result extra keys: finishing puts the checked image paths and the video paths under these as
     * string lists.
     */
    public static final String EXTRA_OUT_IMAGES = "choose_images";
    public static final String EXTRA_OUT_VIdEOS = "choose_videos";

    /**
     * Limit on checked items across images and videos together; maxImageSize and maxVideoSize cap
     * each kind on its own.
     */
    private int maxSize = 1;
    private int maxImageSize = 1;
    private int maxVideoSize = 1;
    private boolean isSingle = false;
    private boolean isShowGif = false;
    private boolean isShowVideo = false;
    private boolean isShowImage = true;
    private boolean isShowCamera = false;
    private String cameraCacheDir;
    private String cameraAuthority;
    private String choosePhotoActionClazz;
    private IChoosePhotoAction choosePhotoAction;
    private String photoDisplayClazz;

    /**
     * Recomputed from the checked list by showMaxSelectedTip on each check attempt; openCamera
     * overwrites currentImageSize with the checked-image count.
     */
    private int currentImageSize;
    private int currentVideoSize;

    /**
     * Request code for the preview screen; onActivityResult treats any other code as a camera
     * result.
     */
    private static final int REQUESTCODE_CHECK = 1002;

    private Toast toast;

    private final int REQUEST_PERMISSION_EXTERNAL = 101;
    private final int REQUEST_PERMISSION_CAMERA = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Options are read before the layout is set. Views are bound before handleData, which
        // attaches the grid adapter and updates the footer buttons.
        super.onCreate(savedInstanceState);
        handleIntent();
        setContentView(getContentView());

        bindViews();

        // When storage permission is not yet held, the request is sent and handleData runs later
        // from onRequestPermissionsResult. If the permission is refused, the activity finishes
        // instead.
        if (requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_EXTERNAL)) {
            handleData();
        }

    }

    protected int getContentView() {
        return R.layout.choosephoto;
    }

    /**
     * Each option keeps its field default when its extra is absent; with no extras at all every
     * default stands, for example a limit of one item.
     */
    protected void handleIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            maxSize = getIntent().getExtras().getInt(EXTRA_MAX_SIZE, maxSize);
            maxImageSize = getIntent().getExtras().getInt(EXTRA_MAX_SIZE_IMAGE, maxImageSize);
            maxVideoSize = getIntent().getExtras().getInt(EXTRA_MAX_SIZE_VIDEO, maxVideoSize);
            isSingle = getIntent().getExtras().getBoolean(EXTRA_SINGLE, isSingle);
            isShowGif = getIntent().getExtras().getBoolean(EXTRA_SHOW_GIF, isShowGif);
            isShowGif = getIntent().getExtras().getBoolean(EXTRA_SHOW_GIF, isShowGif);
            isShowVideo = getIntent().getExtras().getBoolean(EXTRA_SHOW_VIDEO, isShowVideo);
            isShowCamera = getIntent().getExtras().getBoolean(EXTRA_SHOW_CAMERA, isShowCamera);
            isShowImage = getIntent().getExtras().getBoolean(EXTRA_SHOW_IMAGE, isShowImage);
            if (getIntent().getExtras().containsKey(EXTRA_CAMERA_DIR)) {
                cameraCacheDir = getIntent().getExtras().getString(EXTRA_CAMERA_DIR);
            }
            if (getIntent().getExtras().containsKey(EXTRA_CAMERA_AUTHORITY)) {
                cameraAuthority = getIntent().getExtras().getString(EXTRA_CAMERA_AUTHORITY);
            }
            if (getIntent().getExtras().containsKey(EXTRA_ACTION_INTERFACE)) {
                choosePhotoActionClazz = getIntent().getExtras().getString(EXTRA_ACTION_INTERFACE);
            }
            if (getIntent().getExtras().containsKey(EXTRA_DISPLAY_INTERFACE)) {
                photoDisplayClazz = getIntent().getExtras().getString(EXTRA_DISPLAY_INTERFACE);
            }
        }
    }

    protected void bindViews() {
        gv_images = (GridView) findViewById(R.id.gv_images);
        footer = findViewById(R.id.footer);
        preview = (Button) findViewById(R.id.preview);
        finish = (Button) findViewById(R.id.finish);
        back = (ImageButton) findViewById(R.id.back);
        category_btn = (Button) findViewById(R.id.category_btn);

        preview.setOnClickListener(this);
        finish.setOnClickListener(this);
        back.setOnClickListener(this);
        category_btn.setOnClickListener(this);
    }

    /**
     * Instantiates the class named in the intent through its no-argument constructor. Any failure
     * is only logged, and a null result falls back to ChoosePhotoActionDefaultImpl, so
     * choosePhotoAction is non-null after this runs.
     */
    private void setCallBackInterface() {
        try {
            if (!TextUtils.isEmpty(choosePhotoActionClazz)) {
                choosePhotoAction = (IChoosePhotoAction) Class.forName(choosePhotoActionClazz).newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (choosePhotoAction == null) {
            choosePhotoAction = new ChoosePhotoActionDefaultImpl();
        }
    }

    /**
     * Runs only with storage permission held. The callback and display interface are set first
     * because the click handlers and preview use them. The media scan runs off the UI thread and
     * posts its folder list as a what=1 message.
     */
    protected void handleData() {

        setCallBackInterface();
        ImageLoaderCache.setDisplayInterface(photoDisplayClazz);
        imageAdapter = new ChoosePhotoAdapter(isSingle, new ICheckedListener() {

            // Asked before a cell's check state flips. The camera cell, and any check that would
            // pass a limit, get false. Otherwise the footer shows the count after the flip, for
            // example 2 checked plus one check gives 3.
            @Override
            public boolean isExecute(int position, boolean isChecked) {
                MediaInfo info = imageAdapter.getItem(position);
                byte type = info.getType();
                // Type 4 is the camera entry, which cannot be checked
                if (type == 4) {
                    return false;
                }
                int length = imageAdapter.getChecked().size();
                if (isChecked) {
                    if (showMaxSelectedTip(type, imageAdapter.getChecked())) {
                        return false;
                    }
                }
                if (isChecked) {
                    length++;
                } else {
                    length--;
                }
                updateSelectedUI(length);
                return true;
            }
        });

        gv_images.setAdapter(imageAdapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a cell opens the item rather than checking it; for a video the cell's
                // current check state is passed along.
                MediaInfo info = imageAdapter.getItem(position);
                // 4: camera, 2: video, 1: image
                if (info.getType() == 4) {
                    openCamera();
                } else if (info.getType() == 2) {
                    if (choosePhotoAction != null) {
                        choosePhotoAction.openVideo(ChoosePhotoActivity.this, info.getPath(), imageAdapter.isChecked(position));
                    }
                } else if (info.getType() == 1) {
                    if (choosePhotoAction != null) {
                        choosePhotoAction.openPreview(ChoosePhotoActivity.this, info);
                    }
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scan is filtered by the show flags read in handleIntent.
                ListMediaUtils utils = new ListMediaUtils(isShowImage, isShowGif, isShowVideo, isShowCamera, null);
                List<MediaFolder> list = utils.getData(getApplicationContext());
                // what=1 tells ChoosePhotoHandler that obj is the folder list; a null list is
                // ignored there.
                Message message = new Message();
                message.what = 1;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Returns true, after showing a toast, when checking one more item of the given type would
     * pass a limit. Counts come from the checked list as it stands before the toggle, and anything
     * not of type 2 counts as an image. Example: with maxImageSize 3 and three images checked, a
     * fourth image is refused even if maxSize is 9, but a video can still be checked if
     * maxVideoSize allows. The video limit applies only when videos are shown.
     */
    private boolean showMaxSelectedTip(byte type, List<MediaInfo> checks) {

        currentVideoSize = 0;
        currentImageSize = 0;
        for (MediaInfo info : checks) {
            if (info.getType() == 2) {
                currentVideoSize++;
            } else {
                currentImageSize++;
            }
        }

        // One toast is reused, so repeated refusals replace its text instead of stacking toasts.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }

        if (type != 2 && (currentImageSize == maxImageSize)) {
            toast.setText(String.format(getString(R.string.photoselect_unit_max_select_images), maxImageSize));
            toast.show();
            return true;
        }

        if (isShowVideo && type == 2 && currentVideoSize == maxVideoSize) {
            toast.setText(String.format(getString(R.string.photoselect_unit_max_select_videos), maxVideoSize));
            toast.show();
            return true;
        }

        // The total limit is tested last, so when a per-kind limit is also reached, that kind's
        // message is the one shown.
        if (checks.size() == maxSize) {
            toast.setText(String.format(getString(R.string.photoselect_unit_max_select_res), maxSize));
            toast.show();
            return true;
        }

        return false;
    }

    /**
     * With nothing checked, both buttons are disabled and show plain labels. Otherwise they show
     * the count, and the done label also shows maxSize, for example 2 of 9.
     */
    private void updateSelectedUI(int length) {
        if (length == 0) {
            preview.setText(R.string.photoselect_preview);
            preview.setEnabled(false);
            finish.setText(R.string.photoselect_done);
            finish.setEnabled(false);
        } else {
            preview.setText(String.format(getString(R.string.photoselect_unit_preview), length));
            preview.setEnabled(true);
            finish.setText(String.format(getString(R.string.photoselect_unit_done), length, maxSize));
            finish.setEnabled(true);
        }
    }

    /**
     * Does nothing before the scan has delivered folders, or when the camera is enabled and only
     * one folder exists.
     */
    private void showFolderListDialog() {
        if (folders == null || folders.size() == 0 || (isShowCamera && folders.size() == 1)) {
            return;
        }
        // The dialog and its adapter are built and filled once; later openings reuse them, and
        // chooseFolderItem moves the highlight.
        if (folderDialog == null) {
            folderDialog = new AutoBottomMenuDialog(this);
            ListView listview = new ListView(this);
            folderDialog.addCustomView(listview);
            // The list takes three fifths of the screen height, with the integer division done
            // first: 1920 px gives 1920/5 = 384, times 3 = 1152.
            listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 5 * 3));
            folderAdapter = new ChoosePhotoFolderAdapter();
            listview.setAdapter(folderAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    chooseFolderItem(position);
                    folderDialog.dismiss();
                }
            });
            folderAdapter.clear();
            folderAdapter.addAll(folders);
            folderAdapter.showPosition(currentFolderPosition);
            folderAdapter.notifyDataSetChanged();
            Window window = folderDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Offsets the dialog window by the footer's measured height.
            params.y = footer.getMeasuredHeight();
        }
        folderDialog.show();
    }

    /**
     * Shows the folder at the given index in the grid and on the category button; an out-of-range
     * index falls back to the first folder.
     */
    private void chooseFolderItem(int position) {
        if (folders == null || folders.size() == 0) {
            return;
        }
        if (position >= folders.size() || position < 0) {
            position = 0;
        }
        currentFolderPosition = position;
        category_btn.setText(folders.get(position).getTitle());
        // clear() also empties the checked list; the selection is kept across folders, which
        // share the same MediaInfo instances, so the footer count stays true.
        List<MediaInfo> checked = new ArrayList<>(imageAdapter.getChecked());
        imageAdapter.clear();
        imageAdapter.getChecked().addAll(checked);
        imageAdapter.addAll(folders.get(position).getImages());
        imageAdapter.notifyDataSetChanged();
        if (folderAdapter != null) {
            folderAdapter.showPosition(position);
            folderAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three footer buttons and the back button; back finishes without setting a
        // result.
        int id = v.getId();
        if (id == R.id.category_btn) {
            showFolderListDialog();
        } else if (id == R.id.preview) {
            showPreview();
        } else if (id == R.id.finish) {
            finishSuccess();
        } else if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Returns the path of every checked item in checked-list order: type 2 goes to the video list,
     * and every other type goes to the image list.
     */
    private void finishSuccess() {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        for (MediaInfo data : imageAdapter.getChecked()) {
            if (data.getType() == 2) {
                videos.add(data.getPath());
            } else {
                images.add(data.getPath());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_OUT_IMAGES, images);
        intent.putStringArrayListExtra(EXTRA_OUT_VIdEOS, videos);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Returns only the camera file as the single image, leaving out anything that was checked.
     */
    private void finishOne(String choosePicFile) {
        ArrayList<String> images = new ArrayList<>();
        images.add(choosePicFile);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_OUT_IMAGES, images);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Adds the camera file to the checked selection. When the images already fill maxImageSize,
     * the earliest checked image is dropped first: with a limit of 3 and a, b, c checked, the
     * result is b, c and the new file.
     */
    private void finishIncrement(String choosePicFile) {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        for (MediaInfo data : imageAdapter.getChecked()) {
            if (data.getType() == 2) {
                videos.add(data.getPath());
            } else {
                images.add(data.getPath());
            }
        }
        //增量，先删后加
        if (images.size() == maxImageSize) {
            images.remove(0);
            images.add(choosePicFile);
        } else {
            images.add(choosePicFile);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_OUT_IMAGES, images);
        intent.putStringArrayListExtra(EXTRA_OUT_VIdEOS, videos);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 拍照后如果需要逻辑处理，
     * 1:直接使用
     * 2:增量使用
     */
    public void finishResult(String choosePicFile) {
        // choosePhotoAction comes from setCallBackInterface. An empty path means no photo came
        // back. Increment mode still returns the checked items, while direct mode finishes with no
        // result set.
        if (choosePhotoAction.isIncrementFinishAfterCamera()) {
            if (TextUtils.isEmpty(choosePicFile)) {
                finishSuccess();
            } else {
                finishIncrement(choosePicFile);
            }
        } else {
            if (TextUtils.isEmpty(choosePicFile)) {
                finish();
            } else {
                finishOne(choosePicFile);
            }
        }
    }

    /**
     * Sends only the checked images to the preview, each flagged 1 for checked, starting at the
     * first. onActivityResult matches the returned flags back to items.
     */
    private void showPreview() {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<Integer> checks = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        for (MediaInfo data : imageAdapter.getChecked()) {
            if (data.getType() == 2) {
                videos.add(data.getPath());
            } else {
                images.add(data.getPath());
                checks.add(1);
            }
        }

        PreviewPhotoIntent intent = new PreviewPhotoIntent(this, PreviewPhotoBaseActivity.EXTRA_TYPE_CHECK);
        intent.setPhotoDisplay(ImageLoaderCache.getDisplayInterface().getClass());
        intent.setImages(images).setChecked(checks).setPosition(0)
                .startActivity(this, REQUESTCODE_CHECK);
    }

    /**
     * The checked list minus videos, kept in checked order; that order ties the preview's flags
     * back to items.
     */
    private List<MediaInfo> getCheckedImages() {
        ArrayList<MediaInfo> selected = new ArrayList<>();
        for (MediaInfo data : imageAdapter.getChecked()) {
            if (data.getType() == 2) {
                continue;
            }
            selected.add(data);
        }
        return selected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled preview or camera leaves the selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_CHECK) {
            // Entry i matches the i-th checked image, since videos were left out of the preview;
            // an unchecked image is removed from the checked list, videos stay checked.
            ArrayList<Integer> checks = data.getExtras().getIntegerArrayList(PreviewPhotoBaseActivity.EXTRA_OUT_CHECK);
            List<MediaInfo> checkedImages = getCheckedImages();
            final int size = checks.size();
            // Indexes point into the snapshot of checked images, so removals do not shift them
            for (int i = size - 1; i >= 0; i--) {
                if (checks.get(i) == 0) {
                    imageAdapter.getChecked().remove(checkedImages.get(i));
                }
            }
            // Invalidating redraws the cells so removed checks disappear, and the footer is
            // recomputed from the remaining size.
            imageAdapter.notifyDataSetInvalidated();
            updateSelectedUI(imageAdapter.getChecked().size());
        } else {
            if (choosePhotoAction != null) {
                // The camera callback gets the handler and returns a path. When
                // isDirectFinishAfterCamera is false the activity stays open here, and a what=2
                // message built by getFinishMessage and posted to the handler ends it through the
                // same finishResult.
                String choosePicFile = choosePhotoAction.onResultActivityByCamera(requestCode, resultCode, data, this, handler);
                if (choosePhotoAction.isDirectFinishAfterCamera()) {
                    finishResult(choosePicFile);
                }
            }
        }
    }

    /**
     * Builds the what=2 message that ChoosePhotoHandler turns into a finishResult call; obj is the
     * camera file path and may be null.
     */
    public static Message getFinishMessage(String choosePicFile) {
        Message message = new Message();
        message.what = 2;
        message.obj = choosePicFile;
        return message;
    }

    private static class ChoosePhotoHandler extends Handler {

        /**
         * Held weakly so a message still queued does not keep a destroyed activity alive; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<ChoosePhotoActivity> mActivity;

        public ChoosePhotoHandler(ChoosePhotoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            if (msg.what == 1) {
                if (msg.obj != null) {
                    List<MediaFolder> list = (List<MediaFolder>) msg.obj;
                    if (msg.obj != null) {
                        mActivity.get().folders = list;
                        mActivity.get().chooseFolderItem(0);
                    }
                }
            } else if (msg.what == 2) {
                // A null obj is allowed and reaches finishResult as an empty path; an obj that is
                // not a string is ignored.
                if (msg.obj == null || (msg.obj instanceof String)) {
                    mActivity.get().finishResult((String) msg.obj);
                }
            }
        }
    }

    /**
     * Without camera permission this only sends the request; onRequestPermissionsResult calls this
     * again once the permission is granted.
     */
    private void openCamera() {
        if (requestPermission(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA)) {
            if (choosePhotoAction != null) {
                // Passes the count of images checked now, so the camera side can respect the
                // remaining room. cameraCacheDir is a directory: the photo is a new file in it.
                currentImageSize = getCheckedImages().size();
                // Without a cache directory the path stays null and is passed to the action as
                // null.
                String cameraPath = null;
                if (!TextUtils.isEmpty(cameraCacheDir)) {
                    cameraPath = BaseUtils.newPicFile(new File(cameraCacheDir)).getPath();
                }
                choosePhotoAction.openCamera(this, cameraAuthority, cameraPath, currentImageSize, maxImageSize);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //使用完清空缓存
        ImageLoaderCache.clearMemoryCache();
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it requests the ones
     * getDeniedPermissions picks and returns false, and onRequestPermissionsResult continues under
     * the same code.
     */
    public boolean requestPermission(String[] permissions, int mRequestCode) {
        if (checkPermissions(permissions)) {
            return true;
        } else {
            List<String> needPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this,
                    needPermissions.toArray(new String[needPermissions.size()]),
                    mRequestCode);
            return false;
        }
    }


    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        // A permission is requested again when it is not granted, or when the system advises
        // showing a rationale for it.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean checkPermissions(String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so nothing needs checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty result, as from a cancelled request, counts as refused.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // If storage is refused, the picker closes. If storage is granted, loading starts,
            // which onCreate skipped.
            case REQUEST_PERMISSION_EXTERNAL:
                if (!verifyPermissions(grantResults)) {
                    Toast.makeText(this, "lack some permissions", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    handleData();
                }
                break;
            // If the camera is refused, only a toast appears and the picker stays open.
            case REQUEST_PERMISSION_CAMERA:
                if (!verifyPermissions(grantResults)) {
                    Toast.makeText(this, "lack camera permission", Toast.LENGTH_SHORT).show();
                } else {
                    openCamera();
                }
                break;
        }
    }

}
