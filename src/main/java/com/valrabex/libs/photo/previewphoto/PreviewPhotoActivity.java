/*
 * Full-screen pager over a list of image paths passed in the starting intent, working in one of
 * three modes: plain preview, delete or choose. onCreate reads the extras, inflates the bar stub
 * for the mode, builds the pager with PreviewPhotoAdapter, and ties page changes to the page label
 * and to GIF start and stop. In delete mode mPos maps each remaining page to its original index
 * and mDel collects the removed originals, which finish returns sorted high to low. A photo tap
 * closes the screen in preview mode and slides the mode's bar in or out otherwise.
 */
package com.valrabex.libs.photo.previewphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.libs.R;
import com.valrabex.libs.photo.utils.PhotoUtils;
import com.valrabex.libs.photo.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览界面，单一分离
 *
 */
@Deprecated
public class PreviewPhotoActivity extends Activity implements View.OnClickListener ,PhotoViewAttacher.OnPhotoTapListener {
    /**
     * Intent extra keys: a caller passes position, paths and type, and in delete mode reads the
     * removed indices back under EXTRA_OUT_DEL_POSITION.
     */
    public static final String EXTRA_POSITION = "image_pos";//图片位置
    public static final String EXTRA_IMAGE_PATHS = "image_paths";//图片路径
    public static final String EXTRA_OUT_DEL_POSITION = "image_del_position"; //删除返回的结果
    public static final String EXTRA_TYPE = "image_type_del";//预览类型

    /**
     * Values for EXTRA_TYPE; any other value inflates no bar, and taps then do nothing.
     */
    public static final int EXTRA_TYPE_PREVIEW = 1;// 预览图片
    public static final int EXTRA_TYPE_DEL = 2;// 删除时
    public static final int EXTRA_TYPE_CHOOSE = 3;// 选择预览时

    /**
     * Defaults to EXTRA_TYPE_PREVIEW when the extras lack it.
     */
    protected int mType; //预览类型，删除，预览查看图片

    private ArrayList<String> mPaths;//图片地址集合
    private int mCurrentIndex;//当前图片位置

    private HackyViewPager mViewPager;//ViewPager
    private PreviewPhotoAdapter mAdapter; //viewPager适配器
    /**
     * mPos.get(i) is the original index of the page now at position i. mAdapter holds this same
     * mPaths list, so its remove shrinks mPaths, and removePage shrinks mPos to match.
     */
    private ArrayList<Integer> mPos; //预览的图片位置集合
    /**
     * Original indices of deleted images, in deletion order until finish sorts them.
     */
    private ArrayList<Integer> mDel;//删除的图片位置集合

    //预览时显示
    private TextView tv_page;

    // 删除时使用
    private View layout_top;
    private TextView tv_title;

    // 选择时使用
    private View layout_bottom;
    /**
     * True while the mode's bar is on screen; each photo tap flips it before starting the slide.
     */
    private boolean isShow = true;
    private TranslateAnimation mShowTopAnimation;
    private TranslateAnimation mHideTopAnimation;
    private TranslateAnimation mShowBottomAnimation;
    private TranslateAnimation mHideBottomAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView: if there are no paths it calls finish and onCreate stops,
        // and initView relies on mType and mPaths.
        receiveIntentArgs();
        if (isFinishing()) return;
        setContentView(getContentView());
        initView();
        initData();
    }

    protected void receiveIntentArgs(){
        Intent intent = getIntent();
        // Extras are read only when present; otherwise mPaths stays null and the check below ends
        // the activity.
        if(intent != null && getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            mCurrentIndex = extras.getInt(EXTRA_POSITION, 0);  //图片位置
            mPaths = extras.getStringArrayList(EXTRA_IMAGE_PATHS); //图片路径
            mType = extras.getInt(EXTRA_TYPE, EXTRA_TYPE_PREVIEW);  //预览类型，删除，预览查看图片
        }
        //参看图片为空
        if (mPaths == null || mPaths.size() == 0) {
            Toast.makeText(this, R.string.photoselect_no_pictures_to_preview, Toast.LENGTH_SHORT).show();
            // Calls super.finish directly, bypassing this class's result logic; onCreate then sees
            // isFinishing and returns.
            super.finish();
            return;
        }
        //初始化图片位置，以及要删除图片集合
        mPos = new ArrayList<>(mPaths.size());
        mDel = new ArrayList<>(mPaths.size());
        int len_path = mPaths.size();
        for(int i=0; i<len_path; i++){
            mPos.add(i);
        }
    }

    /**
     * The layout must contain the three ViewStubs and view_pager that initView looks up.
     */
    protected int getContentView(){
        return R.layout.previewphoto;
    }

    @SuppressWarnings("deprecation")
    protected void initView(){
        ViewStub stub_del = (ViewStub)findViewById(R.id.viewstub_del);
        ViewStub stub_preview = (ViewStub)findViewById(R.id.viewstub_preview);
        ViewStub stub_bottom = (ViewStub)findViewById(R.id.viewstub_bottom);
        if(mType == EXTRA_TYPE_DEL){
            // Delete mode: btn_left closes, which returns deletions through finish, and btn_right
            // deletes the current page; tv_title receives the page text.
            layout_top = stub_del.inflate(); //设置图片删除layout布局
            layout_top.findViewById(R.id.btn_left).setOnClickListener(this);
            layout_top.findViewById(R.id.btn_right).setOnClickListener(this);
            tv_title = (TextView)layout_top.findViewById(R.id.tv_title);
        }else if(mType == EXTRA_TYPE_CHOOSE){
            stub_bottom.inflate();
            layout_bottom = findViewById(R.id.layout_bottom);
        }else if(mType == EXTRA_TYPE_PREVIEW){
            stub_preview.inflate(); //设置图片上一张,下一张预览layout布局
            tv_page = (TextView) findViewById(R.id.tv_page);
            // A single image needs no page counter.
            if(mPaths.size() == 1){
                tv_page.setVisibility(View.GONE);
            }
        }

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mAdapter = new PreviewPhotoAdapter(this, mPaths);
        mViewPager.setAdapter(mAdapter);
        // The index from the intent is not range-checked here; ViewPager itself clamps an
        // out-of-range item.
        mViewPager.setCurrentItem(mCurrentIndex); //设置当前页
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires repeatedly while dragging, so mCurrentIndex and the 1-based page text
                // follow the leftmost page on screen; removePage deletes this index.
                mCurrentIndex = position;
                setPageText(mCurrentIndex+1);
            }

            @Override
            public void onPageSelected(int index) {
                try {
                    // Starts the GIF on the newly selected page and stops the neighbours'; getView
                    // finds pages by their position tag and returns null if none is attached. Each
                    // step has its own try block, so an exception in one does not skip the others.
                    PhotoView photoView = PreviewPhotoAdapter.getView(mViewPager, index);
                    if(photoView != null){
                        Drawable drawable =  photoView.getDrawable();
                        if(drawable != null && drawable instanceof GifDrawable){
                            GifDrawable gifDrawable = ((GifDrawable)drawable);
                            gifDrawable.start();
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    PhotoView photoView = PreviewPhotoAdapter.getView(mViewPager, index-1);
                    if(photoView != null){
                        Drawable drawable =  photoView.getDrawable();
                        if(drawable != null && drawable instanceof GifDrawable){
                            GifDrawable gifDrawable = ((GifDrawable)drawable);
                            gifDrawable.stop();
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    PhotoView photoView = PreviewPhotoAdapter.getView(mViewPager, index+1);
                    if(photoView != null){
                        Drawable drawable =  photoView.getDrawable();
                        if(drawable != null && drawable instanceof GifDrawable){
                            GifDrawable gifDrawable = ((GifDrawable)drawable);
                            gifDrawable.stop();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Animations are built only for a mode that has a bar; onPhotoTap uses them only in those
        // modes.
        if(mType == EXTRA_TYPE_CHOOSE){
            initBottomAnimation();
        }else if(mType == EXTRA_TYPE_DEL){
            initTopAnimation();
        }
    }

    protected void initData(){
    }

    /**
     * 顶部删除栏动画
     */
    private void initTopAnimation() {

        // Slides from one full height above its place down to rest; onAnimationStart makes the bar
        // visible so it is seen moving in.
        mShowTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layout_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Reverse path, from rest up by its full height, then GONE at the end so the bar takes no
        // space or touches.
        mHideTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHideTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_top.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mShowTopAnimation.setDuration(100);
        mHideTopAnimation.setDuration(100);
    }

    /**
     * 底部选择栏动画
     */
    private void initBottomAnimation() {

        // Same as the top bar but moving by +1.0 of its height, so the bottom bar enters and
        // leaves below its place.
        mShowBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layout_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHideBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHideBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mShowBottomAnimation.setDuration(100);
        mHideBottomAnimation.setDuration(100);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if(mType == EXTRA_TYPE_PREVIEW){
            finish();
        }else if(mType == EXTRA_TYPE_DEL || mType == EXTRA_TYPE_CHOOSE){
            // In choose mode layout_top is null, so only the bottom bar moves; in delete mode only
            // the top bar moves.
            if (isShow) {
                isShow =false;
                if(layout_top != null)layout_top.startAnimation(mHideTopAnimation);
                if(mType == EXTRA_TYPE_CHOOSE)layout_bottom.startAnimation(mHideBottomAnimation);
            } else {
                isShow = true;
                if(layout_top != null)layout_top.startAnimation(mShowTopAnimation);
                if(mType == EXTRA_TYPE_CHOOSE)layout_bottom.startAnimation(mShowBottomAnimation);
            }
        }
    }

    public void onOutsidePhotoTap() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right) {
            removePage();
        }
    }

    @Override
    public void finish() {
        // A result is set only in delete mode after at least one deletion. Sorting high to low
        // lets a caller remove indices from its list one by one without shifting those still to
        // come; deleting originals 1 then 3 returns [3, 1].
        if(mType==EXTRA_TYPE_DEL && mDel != null && mDel.size() > 0){
            Collections.sort(mDel,Collections.reverseOrder());
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra(EXTRA_OUT_DEL_POSITION, mDel);
            setResult(Activity.RESULT_OK, intent);
            super.finish();
        }else{
            super.finish();
        }
    }

    /**
     * 删除一页
     */
    @SuppressWarnings("deprecation")
    protected void removePage(){
        // Last remaining image: empty the list, record its original index and close, so finish
        // returns the result.
        if (mPaths.size() == 1) {// 只有一个item
            mPaths.remove(0);
            mAdapter.notifyDataSetChanged();
            mDel.add(mPos.get(0));
            mPos.remove(0);
            finish();
        } else if (mCurrentIndex == mPaths.size() - 1) {// 删除最后一个
            int index = mCurrentIndex;
            mAdapter.remove(index);
            mDel.add(mPos.get(index));
            mPos.remove(index);
            if (mViewPager.getCurrentItem() == index) {
                mViewPager.setCurrentItem(index - 1, false);
            }
        } else {// 删除其它
            // Middle page: the next image moves into the same index, so the pager stays put; with
            // mPos [0, 2, 3] and current 1, mDel records 2.
            int index = mCurrentIndex;
            mAdapter.remove(index);
            mDel.add(mPos.get(index));
            mPos.remove(index);
        }
    }

    /**
     * 设置页码
     */
    public void setPageText(int page) {
        // Writes to whichever label the mode inflated; in choose mode both are null and no page
        // text is shown.
        if (tv_page != null) {
            tv_page.setText(PhotoUtils.toStrings(page, "/", mPaths.size()));
        } else if (tv_title != null) {
            tv_title.setText(PhotoUtils.toStrings(page, "/", mPaths.size()));
        }
    }

    /**
     * 获得当前页
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 获得viewPager item数量
     */
    public int getCount() {
        return mPaths.size();
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            // Drops the adapter's listener references, including this activity as its tap
            // listener, when the activity is destroyed.
            mAdapter.loadingListener = null;
            mAdapter.progressListener = null;
            mAdapter.photoTapListener = null;
        }
        super.onDestroy();
    }

}
