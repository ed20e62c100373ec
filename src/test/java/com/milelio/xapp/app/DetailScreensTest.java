/*
 * Starts each screen under Robolectric with an id extra, waits until its backend call has
 * answered, and compares the shown views with the data BackendRule serves. show builds and sets up
 * an activity, and shown polls until the loading text is gone. The text, message and rows helpers
 * each read one view. Unknown ids must show the server's error text. ActivityUtils must start the
 * right screen with the id under the right extra key.
 */
package com.milelio.xapp.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.milelio.xapp.R;
import com.milelio.xapp.dynamic.DynamicDetailActivity;
import com.milelio.xapp.http.BackendRule;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.libs.ActivityUtils;
import com.milelio.xapp.main.OtherPersonActivity;
import com.milelio.xapp.post.detail.InfDetailActivity;
import com.milelio.xapp.train.trickstep.TrainTrickStepDetailActivity;
import com.milelio.xapp.video.AlbumDetailActivity;
import com.valrabex.libs.adapter.base.BaseRcAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screens and the screens opened by name, each loading its object from the backend
 * stand-in by its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own BackendRule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Starts the screen and waits until its call has answered (tv_msg loses "加载中…"). */
    private static <A extends Activity> A show(Class<A> type, String extra, long id) throws Exception {
        // id is a long, so it is stored as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, id);
        return shown(Robolectric.buildActivity(type, intent).setup().get());
    }

    private static <A extends Activity> A shown(final A activity) throws Exception {
        final TextView msg = (TextView) activity.findViewById(R.id.tv_msg);
        final String loading = activity.getString(R.string.detail_loading);
        // contentEquals compares the view's CharSequence directly, so styled text needs no
        // conversion first.
        BackendRule.await(() -> msg.getVisibility() == View.GONE || !loading.contentEquals(msg.getText()));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Activity activity) {
        // The error text must be visible, not only set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_msg).getVisibility());
        return text(activity, R.id.tv_msg);
    }

    private static int rows(Activity activity, int id) {
        // Counts direct children only, for example one view per image or comment row.
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void eachDetailScreenShowsTheStandInObject() throws Exception {
        Activity post = show(InfDetailActivity.class, "post_id", 1);
        assertEquals("夏季夜跑注意事项", text(post, R.id.tv_title));
        assertTrue(text(post, R.id.tv_content).startsWith("天气转热"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_img).getVisibility());

        Activity tweet = show(DynamicDetailActivity.class, "tweet_id", 1);
        assertEquals("今天在江边跑了十公里，风景太好了！", text(tweet, R.id.tv_content));
        assertEquals("跑跑小王", text(tweet, R.id.tv_name));
        // Two image views, one for each of the tweet's two images.
        assertEquals(2, rows(tweet, R.id.ll_images));
        // Comments are awaited on their own, because the first wait only covers the main call.
        BackendRule.await(() -> rows(tweet, R.id.ll_comments) == 2);
        String comments = ((TextView) ((ViewGroup) tweet.findViewById(R.id.ll_comments)).getChildAt(0)).getText()
                + "|" + ((TextView) ((ViewGroup) tweet.findViewById(R.id.ll_comments)).getChildAt(1)).getText();
        // Checked without order, since either comment may come first.
        assertTrue(comments, comments.contains("江边的夜景确实好看") && comments.contains("下次一起跑"));

        Activity album = show(AlbumDetailActivity.class, "album_id", 1);
        assertEquals("轮滑入门十讲", text(album, R.id.tv_title));
        assertEquals("从站立到滑行，零基础也能学会。", text(album, R.id.tv_desc));
        assertEquals(3, rows(album, R.id.ll_videos));
    }

    @Test
    public void anUnknownIdShowsTheServerMessage() throws Exception {
        // Each screen shows the server's error text in tv_msg for id 999; the trick-step screen
        // uses the tweet_id extra and the same message as a tweet.
        assertEquals("帖子不存在", message(show(InfDetailActivity.class, "post_id", 999)));
        assertEquals("动态不存在", message(show(DynamicDetailActivity.class, "tweet_id", 999)));
        assertEquals("专辑不存在", message(show(AlbumDetailActivity.class, "album_id", 999)));
        assertEquals("动态不存在", message(show(TrainTrickStepDetailActivity.class, "tweet_id", 999)));

        // The person screen reports its error as a toast instead, and the id is a long literal so
        // the extra is a long.
        OtherPersonActivity person = Robolectric.buildActivity(OtherPersonActivity.class,
                new Intent().putExtra("user_id", 99999L)).setup().get();
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        SuperRecyclerView superRy = (SuperRecyclerView) person.findViewById(R.id.superRy);
        // The refresh spinner must stop after the failure.
        assertFalse(superRy.getSwipeToRefresh().isRefreshing());
    }

    @Test
    public void activityUtilsOpensTheScreensByNameWithTheirId() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The int id is widened, and the intent must carry it as a long user_id.
        ActivityUtils.toOtherPersonActivity(from, 10003);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OtherPersonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10003, intent.getLongExtra("user_id", 0));
        OtherPersonActivity person = Robolectric.buildActivity(OtherPersonActivity.class, intent).setup().get();
        final RecyclerView list = ((SuperRecyclerView) person.findViewById(R.id.superRy)).getRecyclerView();
        // The list fills asynchronously, and every tweet returned must belong to the requested
        // user.
        BackendRule.await(() -> list.getAdapter().getItemCount() > 0);
        List<?> tweets = ((BaseRcAdapter<?>) list.getAdapter()).getItems();
        assertEquals(2, tweets.size());
        for (Object t : tweets) assertEquals(10003, ((DynamicBean) t).getUser().getUser_id());

        ActivityUtils.toTrickStepDetailActivity(from, 5);
        intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TrainTrickStepDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getLongExtra("tweet_id", 0));
        // shown waits for the trick-step call just as it does for the other detail screens.
        Activity tip = shown(Robolectric.buildActivity(TrainTrickStepDetailActivity.class, intent).setup().get());
        assertEquals("压步转弯", text(tip, R.id.tv_title));
        assertEquals("学会压步，转弯不再减速。", text(tip, R.id.tv_desc));
        // Three steps, each a title row and a description row; one video.
        assertEquals(6, rows(tip, R.id.ll_steps));
        // The first row is the title of step 1, numbered from 1.
        assertEquals("1. 准备姿势", ((TextView) ((ViewGroup) tip.findViewById(R.id.ll_steps)).getChildAt(0)).getText().toString());
        assertEquals(1, rows(tip, R.id.ll_videos));
    }
}
