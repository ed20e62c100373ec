/*
 * Builds the information tab, a paged list that mixes a search row, an ad banner and posts under
 * XRecyclerViewUtils. Each refresh or load-more calls getData, which zips an ads request, made on
 * page 0 only, with a posts request and hands the combined rows to utils.onSuccess. Tapping a post
 * opens its detail screen with the post serialized as JSON. Subscriptions are collected and
 * disposed in onDestroy.
 */
package com.milelio.xapp.find;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.multi.MultiRcAdapter;
import com.valrabex.libs.utils.json.GsonUtils;
import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.find.search.SearchData;
import com.milelio.xapp.find.search.SearchViewHolder;
import com.milelio.xapp.http.api.PublicService;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.AdBean;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.http.request.PublicRequest;
import com.milelio.xapp.libs.base.XFragment;
import com.milelio.xapp.libs.ry.XRecyclerViewUtils;
import com.milelio.xapp.post.detail.InfDetailActivity;
import com.milelio.xapp.video.AlbumLineViewHolder;
import com.milelio.xapp.video.api.AlbumBean;
import com.milelio.xapp.video.api.CategoryBean;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends XFragment {

    SuperRecyclerView superRy;
    XRecyclerViewUtils utils;
    /**
     * Collects each getData subscription so that onDestroy can cancel them all together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public Object getContentView() {
        return R.layout.default_ry;
    }

    @Override
    public void bindViews() {
        superRy = (SuperRecyclerView) mRootView.findViewById(R.id.superRy);
        // tv_empty is looked up inside the SuperRecyclerView, and its text is set only when that
        // view exists.
        TextView textView = (TextView) superRy.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setText(R.string.find_empty_info_list);
        }
        // Each row model class is paired with the holder that renders it. getData decides the
        // order in which these types appear.
        final MultiRcAdapter adapter = new MultiRcAdapter<>();
        adapter.register(SearchData.class, SearchViewHolder.class);
        adapter.register(Top.class, TopViewHolder.class);
        adapter.register(CategoryBean.class, MoreViewHolder.class);
        adapter.register(PostBean.class, NewItemViewHolder.class);
        adapter.register(AlbumBean.class, AlbumLineViewHolder.class);
        adapter.register(Line.class, LineViewHolder.class);
        superRy.setLayoutManager(new LinearLayoutManager(mContext));

        // Refresh and load-more both go through getData with the page number that utils passes in.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {


            @Override
            public void onRefresh(int page) {
                getData(page);
            }

            @Override
            public void onLoadMore(int page) {
                getData(page);
            }
        }).call();
        adapter.setOnItemClickListener(new BaseRcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only post rows react to taps. The bean is passed as a JSON string under
                // post_bean.
                if (adapter.getItem(position) instanceof PostBean) {
                    Intent intent = new Intent(mContext, InfDetailActivity.class);
                    intent.putExtra("post_bean", GsonUtils.toString(adapter.getItem(position)));
                    startActivity(intent);

                }
            }
        });
    }
    private void getData(final int page){

        // Page 0 also asks for the ads (both requests run at once); later pages have none.
        Observable<List<Top>> ads = (page == 0 ? getAd() : Observable.<Top>empty()).toList().toObservable();
        // zip waits for one value from each source: the ads list and the post list. The ads list
        // may be empty, because toList emits once on completion. Page 0 example: [SearchData, Top,
        // post1, post2, ...] when ads exist, or [SearchData, post1, ...] when there are none.
        Disposable disposable = Observable.zip(ads, getPostList(page), new BiFunction<List<Top>, List<PostBean>, List<Object>>() {
            @Override
            public List<Object> apply(List<Top> tops, List<PostBean> postBeen) throws Exception {
                List<Object> disList = new ArrayList<>();
                if (page == 0) {
                    disList.add(new SearchData());
                }
                disList.addAll(tops);
                disList.addAll(postBeen);
                return disList;
            }
        }).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> disList) throws Exception {
                utils.onSuccess(disList);
            }
        });
        // Kept so that disposing in onDestroy stops a pending result from reaching utils.
        disposables.add(disposable);
    }
    /**
     * Emits once when ads exist, then completes; on empty, error or failure it completes without
     * emitting, so the posts are never held back.
     */
    private Observable<Top> getAd(){
        return Observable.create(new ObservableOnSubscribe<Top>() {
            @Override
            public void subscribe(final ObservableEmitter<Top> emitter) throws Exception {
                XHttp.post(PublicService.class)
                        .getAds(PublicRequest.getAds(PublicRequest.ADTYPE_FIND,null))
                        .enqueue(new XCallback<XListResponse<AdBean>>() {
                            @Override
                            public void onSuccess(XListResponse<AdBean> response) {
                                List<AdBean> adBeans = response.getList();
                                // With no ads nothing is emitted; the stream just completes.
                                if (adBeans == null || adBeans.isEmpty()) {
                                    emitter.onComplete();
                                    return;
                                }

                                Top topData = new Top();
                                // The whole ad list goes into a single Top, which gives one banner
                                // row for all the ads.
                                topData.setAds(response.getList());
                                emitter.onNext(topData);
                                emitter.onComplete();
                            }

                            @Override
                            public void onErrCode(String errCode, String message, XListResponse<AdBean> response) {
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(String error) {
                                emitter.onComplete();
                            }
                        });
            }
        });
    }
    private Observable<List<PostBean>> getPostList(final int page){
        return Observable.create(new ObservableOnSubscribe<List<PostBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<PostBean>> emitter) throws Exception {
                XRequest xRequest = new XRequest();
                xRequest.add(XRecyclerViewUtils.PAGE_SIZE, page);
                XHttp.post(FindService.class)
                        .postList(xRequest)
                        .enqueue(new XCallback<XListResponse<PostBean>>() {
                            @Override
                            public void onSuccess(XListResponse<PostBean> response) {
                                // A page is emitted and the stream completed only when the
                                // response carries a list. The list is copied into a new ArrayList
                                // before it is emitted.
                                if (null != response.getList()) {

                                    List<PostBean>postBeen = new ArrayList<>();
                                    postBeen.addAll(response.getList());
                                    emitter.onNext(postBeen);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onErrCode(String errCode, String message, XListResponse<PostBean> response) {
                                // Request errors are reported to utils directly, not through the
                                // stream.
                                utils.onFail();
                            }

                            @Override
                            public void onFailure(String error) {
                                utils.onFail();
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any getData subscription still in flight.
        disposables.dispose();
    }
}
