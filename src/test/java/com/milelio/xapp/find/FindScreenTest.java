/*
 * Boots MainActivity with BackendRule serving data, then drives FindNavFragment's tabs by clicking
 * their labels and inspecting whichever RecyclerView is currently shown. start() and open() block
 * in BackendRule.await until the shown list has items. tab() returns the first child fragment that
 * is not hidden, so the tests expect switching tabs to hide fragments rather than replace them.
 * Some tests point the BackendStandIn system property somewhere requests fail and later restore
 * backend.baseUrl(). SwipeRefreshLayout's refresh listener and the banner's pages are reached
 * directly rather than through touch gestures.
 */
package com.milelio.xapp.find;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.milelio.xapp.app.MainActivity;
import com.milelio.xapp.dynamic.DynamicDetailActivity;
import com.milelio.xapp.find.search.SearchData;
import com.milelio.xapp.http.BackendRule;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.post.detail.InfDetailActivity;
import com.milelio.xapp.stub.BackendStandIn;
import com.milelio.xapp.video.AlbumDetailActivity;
import com.milelio.xapp.video.api.AlbumBean;
import com.tmall.ultraviewpager.UltraViewPager;
import com.valrabex.libs.adapter.base.BaseRcAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and the Find screen's four tabs against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by start(); open() and shown() read it, so every test must call start() first.
     */
    private MainActivity activity;

    private FindNavFragment start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first tab's list to fill from the backend before looking up the fragment
        // in main_content.
        BackendRule.await(() -> count(shown()) > 0);
        return (FindNavFragment) activity.getSupportFragmentManager().findFragmentById(com.milelio.xapp.R.id.main_content);
    }

    /** The child fragment of the tab now shown. */
    private static Fragment tab(FindNavFragment nav) {
        // Returns the first non-null fragment that is not hidden, or null when there is none.
        for (Fragment f : nav.getChildFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) return f;
        }
        return null;
    }

    private Fragment open(FindNavFragment nav, int tabId) throws Exception {
        activity.findViewById(tabId).performClick();
        // Waits for the newly shown list to have items. This only works because the previous tab's
        // list stops being shown; otherwise the wait would pass at once on the old list.
        BackendRule.await(() -> count(shown()) > 0);
        assertTrue(activity.findViewById(tabId).isSelected());
        return tab(nav);
    }

    private RecyclerView shown() {
        return list(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(View view) {
        // Depth-first search for the first RecyclerView that isShown, so the lists of hidden tabs
        // are skipped.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(RecyclerView rv) {
        // Treats a missing list or adapter as zero items, so await conditions can poll before the
        // views exist.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static List<?> items(RecyclerView rv) {
        // Assumes the list uses a BaseRcAdapter; any other adapter throws ClassCastException here.
        return ((BaseRcAdapter<?>) rv.getAdapter()).getItems();
    }

    private static int countOf(List<?> items, Class<?> type) {
        int n = 0;
        for (Object o : items) if (type.isInstance(o)) n++;
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls and lays the list out at once (no looper idling, so no reply runs meanwhile). */
    private static void scrollTo(RecyclerView rv, int position) {
        // Measuring and laying out at the current size right after the scroll binds the target
        // row; the info test relies on this to reach the last row and start a load-more.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    @Test
    public void launcherShowsTheHotTabFromTheStandIn() throws Exception {
        FindNavFragment nav = start();
        assertTrue(tab(nav) instanceof FindFragment);
        assertTrue(activity.findViewById(R.id.tv_hot).isSelected());
        assertFalse(activity.findViewById(R.id.tv_information).isSelected());
        List<?> items = items(shown());
        // The first page from the backend holds seven hot entries.
        assertEquals(7, items.size());
        // Hottest first: tweet 1 has two likes and two comments.
        assertEquals(1, ((DynamicBean) items.get(0)).getTweet_id());
        TextView content = (TextView) shown().getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("今天在江边跑了十公里，风景太好了！", content.getText().toString());
    }

    @Test
    public void eachTabOpensItsOwnList() throws Exception {
        FindNavFragment nav = start();
        Fragment hot = tab(nav);

        assertTrue(open(nav, R.id.tv_information) instanceof InfoFragment);
        // The info list starts with a search header, then the ad banner row at index 1, then the
        // posts.
        assertTrue(items(shown()).get(0) instanceof SearchData);
        assertTrue(items(shown()).get(2) instanceof PostBean);
        // Switching tabs hides the hot fragment instead of removing it; later it is reused as the
        // same instance.
        assertTrue(hot.isHidden());

        assertTrue(open(nav, R.id.tv_match) instanceof FindMatchesFragment);
        List<?> matches = items(shown());
        assertEquals(2, matches.size());
        // The matches tab lists only albums whose category is 2.
        for (Object album : matches) assertEquals(2, ((AlbumBean) album).getCategory_id());

        assertTrue(open(nav, R.id.tv_teaching) instanceof FindAlbumListFragment);
        List<?> albums = items(shown());
        assertTrue(albums.get(0) instanceof SearchData);
        // Teaching list: one search header followed by five albums.
        assertEquals(6, albums.size());
        // An album row opens its detail screen.
        shown().getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the first album, because row 0 is the header; its id must arrive as the
        // album_id long extra.
        assertEquals(((AlbumBean) albums.get(1)).getAlbum_id(), intent.getLongExtra("album_id", -1));

        assertSame(hot, open(nav, R.id.tv_hot));
        assertFalse(activity.findViewById(R.id.tv_teaching).isSelected());
    }

    @Test
    public void infoPagesThroughTheStandInWithTheHeaderOnlyAtTheTop() throws Exception {
        final InfoFragment info = (InfoFragment) open(start(), R.id.tv_information);
        final RecyclerView rv = shown();
        // Page 0: search header, the ad banner, then 20 posts.
        assertEquals(22, count(rv));
        assertTrue(items(rv).get(1) instanceof Top);

        // Load more fails: the loading state ends and the page goes back.
        System.setProperty(BackendStandIn.PROPERTY, "http://127.0.0.1:1");
        scrollTo(rv, 21);
        // Reaching row 21, the last of 22, raises the page to 1 at once, before any reply arrives.
        assertEquals(1, info.utils.getPage());
        // The failure must roll the page back to 0 and clear the load-more state, leaving the 22
        // rows untouched.
        BackendRule.await(() -> info.utils.getPage() == 0 && !info.superRy.isLoadingMore());
        assertEquals(22, count(rv));

        // Load more again asks page 1 again: the last 4 posts, no second header.
        System.setProperty(BackendStandIn.PROPERTY, backend.baseUrl());
        // Scrolls to the top first, so that reaching row 21 again is a new scroll to the end.
        scrollTo(rv, 0);
        scrollTo(rv, 21);
        // Page 1 adds 4 posts (22 + 4 = 26) and no second search header; the last post has id 1.
        BackendRule.await(() -> count(rv) == 26);
        assertEquals(1, info.utils.getPage());
        assertEquals(1, countOf(items(rv), SearchData.class));
        assertEquals(1, ((PostBean) items(rv).get(25)).getPost_id());

        // Pull to refresh: back to page 0, the header once at the top.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(info.superRy.getSwipeToRefresh())).onRefresh();
        // A refresh reloads page 0: back to 22 rows, with exactly one header at the top.
        BackendRule.await(() -> count(rv) == 22);
        assertTrue(items(rv).get(0) instanceof SearchData);
        assertEquals(1, countOf(items(rv), SearchData.class));
        assertEquals(0, info.utils.getPage());
    }

    @Test
    public void aFailedLoadEndsTheLoadingStateAndShowsTheError() throws Exception {
        FindNavFragment nav = start();
        // The property is switched before the tab is clicked, so the teaching tab's first load
        // already fails.
        System.setProperty(BackendStandIn.PROPERTY, "http://127.0.0.1:1");
        activity.findViewById(R.id.tv_teaching).performClick();
        // Lets the tab switch run on the main looper before its SuperRecyclerView is looked up.
        idle();
        final SuperRecyclerView superRy = (SuperRecyclerView) tab(nav).getView().findViewById(R.id.superRy);
        // Waits for the error toast; after it, the refresh spinner must be off.
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertFalse(superRy.getSwipeToRefresh().isRefreshing());
    }

    @Test
    public void theAdBannerShowsTheStandInAdsAndOpensEachTypeWithItsExtra() throws Exception {
        open(start(), R.id.tv_information);
        // Row 1 of the info list is the ad banner.
        View row = shown().getChildAt(1);
        UltraViewPager banner = (UltraViewPager) row.findViewById(R.id.ultra_viewpager);
        assertEquals(5, banner.getAdapter().getCount());

        // One row per banner page: the activity expected to start, the extra key and its value.
        // The fifth ad starts nothing.
        Object[][] expected = {
                {WebViewActivity.class, "url", backend.baseUrl() + "/h5/summer-camp.html"},
                {InfDetailActivity.class, "post_id", 1L},
                {DynamicDetailActivity.class, "tweet_id", 2L},
                {AlbumDetailActivity.class, "album_id", 1L},
                {null, null, null}, // object_type 3: nothing
        };
        for (int i = 0; i < expected.length; i++) {
            // Makes page i current and idles, so that its view is attached before it is searched
            // for by tag.
            banner.setCurrentItem(i, false);
            idle();
            View page = page(banner, i);
            assertNotNull("page " + i, page);
            page.performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (expected[i][0] == null) {
                assertNull(intent);
                continue;
            }
            assertEquals(((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
            // Compares the url as a String and the ids as Long values, so the extras must be put
            // as longs for these to match.
            assertEquals(expected[i][2], intent.getExtras().get((String) expected[i][1]));
        }
    }

    /**
     * Finds the pager child whose tag equals the position as an Integer; returns null when that
     * page is not attached.
     */
    private static View page(UltraViewPager banner, int position) {
        ViewGroup pager = banner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (Integer.valueOf(position).equals(child.getTag())) return child;
        }
        return null;
    }

    @Test
    public void aPostClickOpensInfDetailActivityWithThePost() throws Exception {
        open(start(), R.id.tv_information);
        // Row 2 is the first post, after the header and the banner.
        shown().getChildAt(2).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Starts the detail screen with the same intent to check that the post arrives: its title
        // shows and tv_msg stays hidden.
        InfDetailActivity detail = Robolectric.buildActivity(InfDetailActivity.class, intent).setup().get();
        assertEquals("团队训练的好处", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_msg).getVisibility());
    }
}
