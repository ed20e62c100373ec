/*
 * Checks how XCallback routes a call's outcome: an HTTP error or an unreachable server goes to
 * onFailure with no code, while a refused login or an unauthenticated write goes to onErrCode,
 * clears the saved user and starts ReLoginActivity as a new, cleared task. Each test runs against
 * the backend that BackendRule starts on a loopback port. run() from XHttpStandInTest enqueues a
 * call and idles the main looper until one branch has recorded. UserManager's user is static and
 * persisted state shared by all tests, so logOut saves null after each test, and dropInMemoryUser
 * clears the in-memory copy to force a reload from storage.
 */
package com.milelio.xapp.http;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.app.ReLoginActivity;
import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.http.api.UgcService;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.http.request.UgcRequest;
import com.milelio.xapp.http.user.UserInfo;
import com.milelio.xapp.http.user.UserManager;
import com.milelio.xapp.stub.BackendStandIn;
import com.valrabex.libs.cache.CacheDBHelper;
import com.valrabex.libs.retrofit2.adapter.RtCall;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import retrofit2.http.Body;
import retrofit2.http.POST;

import static com.milelio.xapp.http.XHttpStandInTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * XCallback's branches, the re-login path, and the saved user that every XRequest carries.
 */
@RunWith(RobolectricTestRunner.class)
public class XCallbackTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A path the backend has no route for, used only to get an HTTP 404.
     */
    interface Missing {
        @POST("/v1/missing")
        RtCall<XListResponse<PostBean>> call(@Body XRequest request);
    }

    /**
     * Sets only id and token, the two fields these tests need.
     */
    static UserInfo user(long id, String token) {
        UserInfo user = new UserInfo();
        user.setUser_id(id);
        user.setToken(token);
        return user;
    }

    /**
     * Setting the static userInfo field to null through reflection makes the next isLogined or
     * getUser reload the user from what saveUser persisted; the null target works because the
     * field is static.
     */
    static void dropInMemoryUser() throws Exception {
        Field field = UserManager.class.getDeclaredField("userInfo");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Saving null after each test keeps one test's user out of the next.
     */
    @After
    public void logOut() {
        UserManager.saveUser(null);
    }

    @Test
    public void httpErrorGoesToOnFailure() throws Exception {
        // The 404 reaches onFailure with a message built from the status code and reason;
        // onErrCode never runs, so code stays null.
        XHttpStandInTest.Rec<XListResponse<PostBean>> rec = run(XHttp.post(Missing.class).call(new XRequest()));
        assertEquals("错误码:404,Not Found", rec.failure);
        assertNull(rec.code);
    }

    @Test
    public void noServerGoesToOnFailure() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Overrides the URL BackendRule set; its after() clears the property, so the override ends
        // with this test.
        System.setProperty(BackendStandIn.PROPERTY, "http://127.0.0.1:" + port);
        XHttpStandInTest.Rec<XListResponse<PostBean>> rec = run(XHttp.post(FindService.class).postList(new XRequest().add(20, 0)));
        // The text depends on the connection error, so only a non-empty message is checked.
        assertTrue(rec.failure != null && !rec.failure.isEmpty());
        assertNull(rec.code);
    }

    @Test
    public void refusedLoginClearsUserAndStartsReLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test expects the backend to reject this token with code 1100, delivered through
        // onErrCode.
        UserManager.saveUser(user(10001, "expired-token"));
        XHttpStandInTest.Rec<XListResponse<PostBean>> rec = run(XHttp.post(FindService.class).postList(new XRequest().add(20, 0)));
        assertEquals("1100", rec.code);
        // Checked twice, first from memory and then after dropping the in-memory copy, to show the
        // logout was also persisted.
        assertFalse(UserManager.isLogined());
        dropInMemoryUser();
        assertFalse(UserManager.isLogined());
        // The re-login screen must start as a new task that clears the back stack, as the two flag
        // checks require.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // a write without login: "401", the same path
        assertEquals("401", run(XHttp.post(UgcService.class).like(UgcRequest.like(UgcRequest.OBJ_TYPE_TWEET, 1))).code);
        // Each refused call starts its own ReLoginActivity, so a second started intent is queued.
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the screen from the started intent, checks its message, and checks that its OK
        // button finishes it.
        Activity screen = Robolectric.buildActivity(ReLoginActivity.class, intent).setup().get();
        assertEquals("登录已失效，请重新登录", ((TextView) screen.findViewById(R.id.tv_relogin_msg)).getText().toString());
        screen.findViewById(R.id.btn_relogin_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedUserIsReadBackAndCarriedByXRequest() throws Exception {
        assertFalse(UserManager.isLogined());
        UserManager.saveUser(user(10002, "tk-10002-c91e"));
        XRequest request = new XRequest();
        // A plain XRequest picks up user_id and user_token from the saved user, while
        // XRequest(false) leaves them out.
        assertEquals(10002L, request.get("user_id"));
        assertEquals("tk-10002-c91e", request.get("user_token"));
        assertFalse(new XRequest(false).containsKey("user_id"));

        // saved a month ago: the login persists
        CacheDBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update cache_table set update_time = update_time - ?", new Object[]{30L * 24 * 3600 * 1000});
        // The update above subtracts 30 × 24 × 3600 × 1000 = 2,592,000,000 ms from every
        // cache_table row's update_time; dropping the in-memory user makes isLogined read that
        // aged row.
        dropInMemoryUser();
        assertTrue(UserManager.isLogined());
        assertEquals("tk-10002-c91e", UserManager.getUser().getToken());

        // Saving null removes the persisted copy too: after memory is dropped the user is still
        // gone.
        UserManager.saveUser(null);
        dropInMemoryUser();
        assertFalse(UserManager.isLogined());
    }
}
