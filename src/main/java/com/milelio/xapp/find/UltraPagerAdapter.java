/*
 * Pager adapter for the ad banner, with one page per AdBean, each an inflated image that loads the
 * ad's picture. Each page is tagged with its position and uses this adapter as its click listener,
 * so onClick can find the ad and open the screen for its object type. Until setAdBeans is called
 * the page count is 0.
 */
package com.milelio.xapp.find;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milelio.xapp.dynamic.DynamicDetailActivity;
import com.milelio.xapp.http.bean.AdBean;
import com.milelio.xapp.http.request.UgcRequest;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.milelio.xapp.post.detail.InfDetailActivity;
import com.milelio.xapp.video.AlbumDetailActivity;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private boolean isMultiScr;

    private List<AdBean> adBeans;

    public UltraPagerAdapter(boolean isMultiScr) {
        this.isMultiScr = isMultiScr;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing before setAdBeans is
        // called.
        return adBeans == null ? 0 : adBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The page is inflated without a parent, added to the container by hand below, and
        // returned as its own key.
        ViewGroup root = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_child, null);
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_page);
        ImageShow.displayItem(adBeans.get(position).getImg_url(), imageView);
        root.setOnClickListener(this);
        // onClick reads this position tag to find the tapped ad.
        root.setTag(position);
        container.addView(root);
        return root;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the root view returned by instantiateItem, so it is removed directly.
        container.removeView((ViewGroup) object);
    }

    public void setAdBeans(List<AdBean> adBeans) {
        this.adBeans = adBeans;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // The tag was boxed from an int in instantiateItem, so this cast unboxes it.
        int position = (int) v.getTag();
        AdBean adBean = adBeans.get(position);
        Intent intent = null;
        // Each known object type maps to one target screen and extra. H5 opens a web view with the
        // jump URL, and the other three pass object_id under post_id, tweet_id or album_id. Any
        // other type leaves intent null, and the tap does nothing.
        switch (adBean.getObject_type()) {
            case UgcRequest.OBJ_TYPE_H5:
                intent = new Intent(v.getContext(), WebViewActivity.class);
                intent.putExtra("url", adBean.getJump_url());
                break;
            case UgcRequest.OBJ_TYPE_POST:
                intent = new Intent(v.getContext(), InfDetailActivity.class);
                intent.putExtra("post_id", adBean.getObject_id());
                break;
            case UgcRequest.OBJ_TYPE_TWEET:
                intent = new Intent(v.getContext(), DynamicDetailActivity.class);
                intent.putExtra("tweet_id", adBean.getObject_id());
                break;
            case UgcRequest.OBJ_TYPE_VIDEOALBUM:
                intent = new Intent(v.getContext(), AlbumDetailActivity.class);
                intent.putExtra("album_id", adBean.getObject_id());
                break;
        }

        if (intent != null) {
            v.getContext().startActivity(intent);
        }
    }
}
