/*
 * Drives the app's service interfaces through XHttp against the backend that BackendRule starts
 * for each test, checking paging, detail lookups, likes, comments, publishing, deletion, ad
 * filtering and a POI query. Rec records which XCallback branch ran and on which thread. run
 * enqueues a call, idles the main looper until a branch records, and asserts that the callback
 * came on the test's own thread. ok builds on run and fails unless onSuccess ran, then returns the
 * data. Tests that write call logIn first, and logOut clears the static UserManager state after
 * each test.
 */
package com.milelio.xapp.http;

import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.http.api.DynamicService;
import com.milelio.xapp.http.api.GaoDePoiService;
import com.milelio.xapp.http.api.PublicService;
import com.milelio.xapp.http.api.UgcService;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.AdBean;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.http.bean.UgcReplyBean;
import com.milelio.xapp.http.request.DynamicPostRequest;
import com.milelio.xapp.http.request.DynamicRequest;
import com.milelio.xapp.http.request.GaoDePoiRequest;
import com.milelio.xapp.http.request.PublicRequest;
import com.milelio.xapp.http.request.UgcRequest;
import com.milelio.xapp.http.response.GaoDePoiResponse;
import com.milelio.xapp.http.response.UgcLikeResponse;
import com.milelio.xapp.http.user.UserInfo;
import com.milelio.xapp.http.user.UserManager;
import com.valrabex.libs.retrofit2.adapter.RtCall;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The services through XHttp, the AES converter and XCallback against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class XHttpStandInTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Records which XCallback branch ran, and on which thread. */
    static class Rec<T> extends XCallback<T> {
        /**
         * onErrCode does not keep its third argument, so data is only set by onSuccess.
         */
        T data;
        String code, msg, failure;
        /**
         * Volatile, so the polling loop sees the write from any thread; it is set last in each
         * branch, so a non-null value means the other fields are ready.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(T t) {
            data = t;
            thread = Thread.currentThread();
        }

        @Override
        public void onErrCode(String code, String msg, T t) {
            this.code = code;
            this.msg = msg;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(String errMsg) {
            failure = errMsg;
            thread = Thread.currentThread();
        }
    }

    /** Runs the call; its callback must come on the main thread (the test's). */
    static <T> Rec<T> run(RtCall<T> call) throws Exception {
        final Rec<T> rec = new Rec<>();
        call.enqueue(rec);
        // await idles the main looper, where the callback is posted, until thread is set, and
        // fails after 15 s; assertSame then shows the callback ran on the test thread and not on a
        // network thread.
        BackendRule.await(() -> rec.thread != null);
        assertSame(Thread.currentThread(), rec.thread);
        return rec;
    }

    /** Success with data; fails with the branch that ran otherwise. */
    static <T> T ok(RtCall<T> call) throws Exception {
        Rec<T> rec = run(call);
        // Putting code, msg and failure into the assertion message shows which branch ran when a
        // call didn't succeed.
        assertEquals("code " + rec.code + " " + rec.msg + ", failure " + rec.failure, null, rec.code);
        assertNull(rec.failure);
        return rec.data;
    }

    /**
     * Saves user 10001 with a token the backend accepts, so XRequests built afterwards carry these
     * credentials.
     */
    static void logIn() {
        UserInfo user = new UserInfo();
        user.setUser_id(10001);
        user.setToken("tk-10001-a7f3");
        UserManager.saveUser(user);
    }

    @After
    public void logOut() {
        UserManager.saveUser(null);
    }

    @Test
    public void postListIsPagedByLengthAndPage() throws Exception {
        FindService find = XHttp.post(FindService.class);
        // add(20, page) asks for 20 posts per page. Pages 0 and 1 must not share ids, posts come
        // newest first, and page 2 is empty, so the backend holds more than 20 posts but no more
        // than 40.
        List<PostBean> first = ok(find.postList(new XRequest().add(20, 0))).getList();
        List<PostBean> second = ok(find.postList(new XRequest().add(20, 1))).getList();
        List<PostBean> past = ok(find.postList(new XRequest().add(20, 2))).getList();
        assertEquals(20, first.size());
        assertFalse(second.isEmpty());
        Set<Long> ids = new HashSet<>();
        for (PostBean p : first) ids.add(p.getPost_id());
        for (PostBean p : second) assertFalse(ids.contains(p.getPost_id()));
        assertTrue(first.get(0).getCreated() >= first.get(1).getCreated());
        assertTrue(first.get(0).getUser().getNickname().length() > 0);
        assertTrue(past.isEmpty());
    }

    @Test
    public void detailByIdAndUnknownIdAnswersErrCode() throws Exception {
        DynamicService dynamic = XHttp.post(DynamicService.class);
        // Tweet 5 comes back with three steps in its ext; the unknown id 999 goes to onErrCode
        // with code 1001 and its message, not to onFailure.
        DynamicBean tip = ok(dynamic.getDynamicDetail(DynamicRequest.getDetailRequest(5)));
        assertEquals(5, tip.getTweet_id());
        assertEquals(3, tip.getExt().getSteps().size());
        assertTrue(tip.getExt().getSteps().get(0).getDesc().length() > 0);

        Rec<DynamicBean> unknown = run(dynamic.getDynamicDetail(DynamicRequest.getDetailRequest(999)));
        assertEquals("1001", unknown.code);
        assertEquals("动态不存在", unknown.msg);
    }

    @Test
    public void likeThenUnlikeChangesTheCount() throws Exception {
        logIn();
        UgcService ugc = XHttp.post(UgcService.class);
        // Liking tweet 4 sets its count to 1, the detail call reads the same count back, and
        // unliking returns it to 0, so the tweet starts with no likes.
        UgcLikeResponse liked = ok(ugc.like(UgcRequest.like(UgcRequest.OBJ_TYPE_TWEET, 4)));
        assertEquals(1, liked.getLike_count());
        assertTrue(liked.isIs_like());
        DynamicBean tweet = ok(XHttp.post(DynamicService.class).getDynamicDetail(DynamicRequest.getDetailRequest(4)));
        assertEquals(1, tweet.getLike_count());
        UgcLikeResponse unliked = ok(ugc.unlike(UgcRequest.like(UgcRequest.OBJ_TYPE_TWEET, 4)));
        assertEquals(0, unliked.getLike_count());
        assertFalse(unliked.isIs_like());
    }

    @Test
    public void commentThenCommentListShowsIt() throws Exception {
        logIn();
        UgcService ugc = XHttp.post(UgcService.class);
        // The comment list for tweet 4, page 0, must hold only the new comment, matched by id,
        // content and the logged-in user 10001.
        UgcReplyBean sent = ok(ugc.comment(UgcRequest.comment(UgcRequest.OBJ_TYPE_TWEET, 4, "加油")));
        List<UgcReplyBean> list = ok(ugc.commentList(UgcRequest.list(UgcRequest.OBJ_TYPE_TWEET, 4, 0))).getList();
        assertEquals(1, list.size());
        assertEquals(sent.getComment_id(), list.get(0).getComment_id());
        assertEquals("加油", list.get(0).getContent());
        assertEquals(10001, list.get(0).getUser().getUser_id());
    }

    @Test
    public void publishThenStreamShowsIt() throws Exception {
        logIn();
        // DynamicPostRequest is given the user fields directly, with the same id and token that
        // logIn saved.
        DynamicPostRequest request = new DynamicPostRequest();
        request.setUser_id(10001);
        request.setUser_token("tk-10001-a7f3");
        request.setTweet_content("新动态");
        List<String> images = new ArrayList<>();
        images.add("http://127.0.0.1/img/a.png");
        request.setTweet_image_list(images);
        request.setTag("轮滑,夜跑");
        DynamicService dynamic = XHttp.post(DynamicService.class);
        DynamicBean published = ok(dynamic.postDynamic(request));
        // The first tweet on stream page 0 must be the one just published, with its content, image
        // list and author kept.
        DynamicBean top = ok(dynamic.getDynamicStream(DynamicRequest.getDyStreamListRequest(0))).getList().get(0);
        assertEquals(published.getTweet_id(), top.getTweet_id());
        assertEquals("新动态", top.getTweet_content());
        assertEquals(images, top.getTweet_image_list());
        assertEquals(10001, top.getUser().getUser_id());
    }

    @Test
    public void delRemovesTheTweet() throws Exception {
        logIn();
        DynamicService dynamic = XHttp.post(DynamicService.class);
        // After tweet 4 is deleted, its detail answers 1001 as for an unknown id, and it is gone
        // from user 10001's own list.
        ok(dynamic.del(DynamicRequest.getDetailRequest(4)));
        assertEquals("1001", run(dynamic.getDynamicDetail(DynamicRequest.getDetailRequest(4))).code);
        for (DynamicBean d : ok(dynamic.getMyDynamics(DynamicRequest.getDyListRequest(10001, 0))).getList()) {
            assertNotEquals(4, d.getTweet_id());
        }
        // someone else's tweet stays
        assertEquals("1003", run(dynamic.del(DynamicRequest.getDetailRequest(2))).code);
    }

    @Test
    public void getAdsIsFilteredByAdTypeAndCategory() throws Exception {
        PublicService service = XHttp.post(PublicService.class);
        // With no category, every find ad returned has ad_type find, and together they cover
        // object types 0, 1, 2 and 4. ad_home_banner has one ad, and category 2 narrows find to a
        // single ad.
        List<AdBean> find = ok(service.getAds(PublicRequest.getAds(PublicRequest.ADTYPE_FIND, null))).getList();
        Set<Integer> types = new HashSet<>();
        for (AdBean ad : find) {
            assertEquals("find", ad.getAd_type());
            types.add(ad.getObject_type());
        }
        assertTrue(types.containsAll(java.util.Arrays.asList(0, 1, 2, 4)));
        assertEquals(1, ok(service.getAds(PublicRequest.getAds("ad_home_banner", null))).getList().size());
        List<AdBean> category2 = ok(service.getAds(PublicRequest.getAds("find", 2L))).getList();
        assertEquals(1, category2.size());
        assertEquals(2, category2.get(0).getObject_category_id());
    }

    @Test
    public void aroundPoiThroughPostNormal() throws Exception {
        // Called synchronously through postNormal and execute, so no XCallback or looper idling is
        // involved; the body must list three POIs within the 500 radius, ordered by non-decreasing
        // distance.
        GaoDePoiRequest request = new GaoDePoiRequest();
        request.setKey("test-key");
        request.setLocation("120.215652,30.216206");
        request.setRadius(500);
        Response<GaoDePoiResponse> response = XHttp.postNormal(GaoDePoiService.class).callAroundPoi(request).execute();
        GaoDePoiResponse body = response.body();
        assertEquals("1", body.getStatus());
        assertEquals(3, body.getPois().size());
        // last starts at 0, so the first distance only has to be non-negative.
        int last = 0;
        for (GaoDePoiResponse.Poi poi : body.getPois()) {
            int distance = Integer.parseInt(poi.getDistance());
            assertTrue(distance <= 500 && distance >= last);
            last = distance;
        }
    }
}
