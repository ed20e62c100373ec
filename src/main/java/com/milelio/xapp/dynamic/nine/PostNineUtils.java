/*
 * Manages a grid of up to nine picked photos or videos, shown in a four-column RecyclerView and
 * backed by a shared list of CameraData. A camera tile in that list acts as the add button. The
 * constructor wires the layout, spacing, adapter and a drag helper that reorders media but will
 * not move the camera tile. Tapping the camera tile in CardViewHolder opens the picker with
 * request code 100, and the host activity must forward its result to onActivityResult, which
 * inserts the picks before the last entry. Each change to the list calls callback.dataChanged when
 * a callback is set, then notifies the adapter.
 */
package com.milelio.xapp.dynamic.nine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.valrabex.libs.adapter.base.BaseRcAdapterBridge;
import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.valrabex.libs.photo.choosephoto.ChoosePhotoIntent;
import com.milelio.xapp.dynamic.R;
import com.milelio.xapp.libs.imageloader.ImageShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 当前选择的九宫格照片或者视频工具类
 */

public class PostNineUtils {

    /**
     * Cap on grid entries. When added photos push the list past it, the trailing entry is dropped,
     * and the picker's image limit is this value minus the photos already chosen.
     */
    public final int maxNum = 9;

    /**
     * Shared with the caller's adapter, so indexes here are adapter positions. New picks are
     * inserted just before the last entry, which is where the camera tile is kept.
     */
    public List<CameraData> list;

    public RecyclerView.Adapter adapter;

    private RecyclerView ry_imgs;

    private Activity context;

    public Callback callback;

    public PostNineUtils(Activity context, RecyclerView ry_imgs, RecyclerView.Adapter adapter, List<CameraData> list, Callback callback) {
        this.context = context;
        this.ry_imgs=ry_imgs;
        this.adapter = adapter;
        this.list = list;
        this.callback = callback;

        //事件处理
        this.ry_imgs.setHasFixedSize(true);
        // Four columns, matching the 4 passed to GridSpacingItemDecoration below.
        this.ry_imgs.setLayoutManager(new GridLayoutManager(this.ry_imgs.getContext(), 4));
        this.ry_imgs.addItemDecoration(new GridSpacingItemDecoration(4, 15, false));
        this.ry_imgs.setAdapter(this.adapter);

        //移动，可以添加到view作为事件
        ItemTouchHelper.Callback itemTouchCallback =
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The camera tile returns no flags, so it can never be picked up and
                        // dragged.
                        if(PostNineUtils.this.list.get(viewHolder.getAdapterPosition()).getType()==CameraData.TYPE_CAMERA){
                            return 0;
                        }

                        int dragFlags=0;

                        int swipeFlags=0;
                        // A grid layout allows dragging in all four directions and any other
                        // layout only up and down. Swipe flags stay 0, so onSwiped only logs.
                        if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                            dragFlags=ItemTouchHelper.DOWN
                                    |ItemTouchHelper.LEFT
                                    |ItemTouchHelper.UP
                                    |ItemTouchHelper.RIGHT;
                        }else{
                            dragFlags=ItemTouchHelper.DOWN
                                    |ItemTouchHelper.UP;
                        }

                        int flag=makeMovementFlags(dragFlags,swipeFlags);
                        Log.i("flag",flag+"");
                        return flag;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        Log.i("move",viewHolder.getAdapterPosition()+"");

                        int fromPosition=viewHolder.getAdapterPosition();
                        int toPosition=target.getAdapterPosition();
                        // A drop onto the camera tile is refused, so dragged media cannot take the
                        // camera tile's slot.
                        if(PostNineUtils.this.list.get(toPosition).getType()==CameraData.TYPE_CAMERA){
                            return false;
                        }

                        // Adjacent swaps shift the items in between by one place rather than
                        // exchanging just the two ends. For example, moving from 0 to 2 on [A,B,C]
                        // runs swap(0,1) then swap(1,2), which gives [B,C,A] and matches
                        // notifyItemMoved(0,2).
                        if(fromPosition<toPosition){
                            for(int i=fromPosition;i<toPosition;i++){
                                Collections.swap(PostNineUtils.this.list,i,i+1);
                            }
                            if(PostNineUtils.this.callback!=null){
                                PostNineUtils.this.callback.dataChanged();
                            }
                        }else{
                            // A backward move walks down the same way. For example, moving from 2
                            // to 0 on [A,B,C] gives [C,A,B].
                            for(int i = fromPosition; i>toPosition; i--){
                                Collections.swap(PostNineUtils.this.list,i,i-1);
                            }
                            if(PostNineUtils.this.callback!=null){
                                PostNineUtils.this.callback.dataChanged();
                            }
                        }

                        PostNineUtils.this.adapter.notifyItemMoved(fromPosition,toPosition);
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        Log.i("swip",direction+"");
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // A non-idle action state means a drag has started, so the delete icon on
                        // the lifted tile is hidden until clearView shows it again when the drag
                        // ends.
                        if(actionState!=0){
                            // Only a BaseRcAdapterBridge that wraps a CardViewHolder has the
                            // delete icon to toggle.
                            if(viewHolder instanceof BaseRcAdapterBridge
                                    && ((BaseRcAdapterBridge) viewHolder).viewHolder instanceof CardViewHolder){
                                CardViewHolder cardViewHolder = (CardViewHolder) ((BaseRcAdapterBridge) viewHolder).viewHolder;
                                    cardViewHolder.img_close.setVisibility(View.GONE);
                            }

                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        if(viewHolder instanceof BaseRcAdapterBridge
                                && ((BaseRcAdapterBridge) viewHolder).viewHolder instanceof CardViewHolder){
                            CardViewHolder cardViewHolder = (CardViewHolder) ((BaseRcAdapterBridge) viewHolder).viewHolder;
                            cardViewHolder.img_close.setVisibility(View.VISIBLE);
                        }


                    }
                };
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(ry_imgs);
    }

    /**
     * 获取已选择picture的个数
     * @return
     */
    public int getPicNum(){
        // Counts only TYPE_IMAGE entries, skipping videos and the camera tile, so an empty list
        // gives 0.
        int count=0;
        for (CameraData data : list) {
            if (data.getType()==CameraData.TYPE_IMAGE) {
                count+=1;
            }
        }
        return count;
    }

    /**
     * 第一条是否是相机布局
     * @return
     */
    public boolean firstIsCamera(){
        // An empty list counts as starting with the camera tile.
        if (list.size()>0) {
            return list.get(0).getType() == CameraData.TYPE_CAMERA;
        }
        return true;
    }

    public boolean lastIsCamera(){
        // An empty list gives false, so the delete path in CardViewHolder then appends a camera
        // tile.
        if (list.size()==0) {
            return false;
        }
        return list.get(list.size() - 1).getType() == CameraData.TYPE_CAMERA;
    }

    /**
     * 返回是否可以展示视频
     * @return
     */
    protected boolean isCanShowVideo(){
        // The picker's video option is enabled only while the list holds no photo.
        if(getPicNum() > 0){
            return false;
        }
        return true;
    }

    /**
     * 需要在activity调用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Acts only on a successful result for request code 100, the code CardViewHolder uses to
        // start the picker, and ignores any other result.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data!=null && data.getExtras()!=null) {

            //返回图片
            if (data.getExtras().containsKey("choose_images")) {
                List<String> selectedPhotos=data.getExtras().getStringArrayList("choose_images");
                if(selectedPhotos!=null && selectedPhotos.size()>0) {

                    List<CameraData> cameraList = new ArrayList<>();
                    for (String s : selectedPhotos) {
                        cameraList.add(new CameraData(s));
                    }
                    //移除，并添加
                    list.addAll(list.size() - 1, cameraList);

                    // Worked case: 6 photos plus the camera tile make 7 entries. Picking 3 more
                    // gives 10, which is over 9, so the camera tile is removed and nine photos
                    // remain with no add tile.
                    if (list.size() > maxNum) {
                        list.remove(list.size() - 1);
                    }

                    if (callback != null) {
                        callback.dataChanged();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            //返回视频
            if (data.getExtras().containsKey("choose_videos")) {
                List<String> selectedVideos=data.getExtras().getStringArrayList("choose_videos");
                if(selectedVideos!=null && selectedVideos.size()>0) {

                    List<CameraData> cameraList = new ArrayList<>();
                    for (String s : selectedVideos) {
                        // Video entries use the image constructor and then switch their type to
                        // TYPE_VIDEO.
                        cameraList.add(new CameraData(s).setType(CameraData.TYPE_VIDEO));
                    }

                                    //移除，并添加
                    list.addAll(list.size() - 1, cameraList);

                    // After the videos are inserted, the old last entry is removed whenever the
                    // list is non-empty.
                    if (list.size() > 0) {
                        list.remove(list.size() - 1);
                    }

                    if (callback != null) {
                        callback.dataChanged();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Binds one grid tile, its views and its clicks, reaching back into the owning PostNineUtils
     * for the list, the adapter, the callback and the limits. cameraData keeps the entry last
     * bound, so a click acts on the row currently shown.
     */
    public static class CardViewHolder implements IBaseViewHolder<CameraData>, View.OnClickListener{

        PostNineUtils nineUtils;

        public CardViewHolder(PostNineUtils nineUtils){
            this.nineUtils=nineUtils;
        }

        ImageView img_close;
        ImageView img_show;
        ImageView img_video_tag;

        CameraData cameraData;

        @Override
        public Object getContentView() {
            return R.layout.dy_nine_item_pic;
        }

        @Override
        public void bindViews(View convertView) {
            img_show=(ImageView)convertView.findViewById(R.id.img_show);
            img_close=(ImageView)convertView.findViewById(R.id.img_close);
            img_video_tag=(ImageView)convertView.findViewById(R.id.img_video_tag);

            img_show.setOnClickListener(this);
            img_close.setOnClickListener(this);

        }

        @Override
        public void handleData(CameraData cameraData, int position) {
            this.cameraData=cameraData;
            // The camera tile shows the icon only, with no delete button or video badge. Image and
            // video tiles load the local path and show the delete button, and a video tile also
            // shows the badge.
            switch (cameraData.getType()){

                case CameraData.TYPE_CAMERA:{
                    img_video_tag.setVisibility(View.GONE);
                    img_close.setVisibility(View.GONE);
                    ImageShow.display(R.drawable.dy_camera,img_show);
                    break;
                }
                case CameraData.TYPE_IMAGE:{
                    img_video_tag.setVisibility(View.GONE);
                    img_close.setVisibility(View.VISIBLE);
                    ImageShow.displayLocale(cameraData.getUrl(),img_show);
                    break;
                }

                case CameraData.TYPE_VIDEO:{
                    img_video_tag.setVisibility(View.VISIBLE);
                    img_close.setVisibility(View.VISIBLE);
                    ImageShow.displayLocale(cameraData.getUrl(),img_show);
                    break;
                }

                // An unknown type only hides the video badge, so the delete button and the picture
                // keep whatever the recycled view showed before.
                default:{
                    img_video_tag.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_show) {
                // Only the camera tile opens the picker, and taps on media tiles do nothing.
                if (cameraData.getType() == CameraData.TYPE_CAMERA) {
                    // Example: with 3 photos already picked, up to 6 more images may be chosen and
                    // the video option is off. With no photos, up to 9 images or 1 video may be
                    // chosen. The result returns to the activity under code 100.
                    new ChoosePhotoIntent(nineUtils.context)
                            .setCameraAuthority("com.milelio.xapp.fileprovider")
                            .setMaxSize(nineUtils.maxNum)
                            .setMaxImageSize(nineUtils.maxNum - nineUtils.getPicNum())
                            .setMaxVideoSize(1)
                            .setSingle(false)
                            .setShowGif(true)
                            .setShowVideo(nineUtils.isCanShowVideo())//判断是否可以展示视频选项
                            .setShowCamera(true)
                            .startActivity(nineUtils.context, 100);
                }
            } else if (id == R.id.img_close) {
                // CameraData does not override equals, so removal matches by identity and only the
                // bound entry goes, even when another entry has the same URL.
                nineUtils.list.remove(cameraData);
                // If removal left no camera tile at the end, as after deleting from a full grid of
                // nine, one is appended so the user can add again. An emptied list also gets one.
                if (!nineUtils.lastIsCamera()) {
                    nineUtils.list.add(new CameraData());
                }

                if (nineUtils.callback != null) {
                    nineUtils.callback.dataChanged();
                }
                nineUtils.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 必须实现这个方法，并在回调中做相关操作
     */
    public interface Callback {
        /**
         * Invoked after each change to the list and before the adapter is notified.
         */
        void dataChanged();
    }

}
