/*
 * Robolectric tests that drive the home screen of MainActivity against the test server: its five
 * feed tabs, pull-to-refresh and paging, the failure view, the category pages and the banner
 * slides. start() must run first because it stores the launched activity in main, and every other
 * helper reaches views through it: home() finds the HomeFragment, tabView() finds a tab's page
 * fragment, and loadedTab() taps a tab title and waits for its rows. Failures are produced by
 * stopping the server, clearing the HTTP cache or reporting no network, and recovery by
 * restartServer(). Waits go through waitFor() and idle() on the main looper.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.loadmore.LoadMoreAdapter;
import com.google.gson.JsonObject;
import com.xm_4399.baoxiaoyike.ui.adapter.HomeDelegateAdapter;
import com.xm_4399.baoxiaoyike.ui.hahadetail.HaHaAndNoteDetailActivity;
import com.xm_4399.baoxiaoyike.ui.home.HomeCateActivity;
import com.xm_4399.baoxiaoyike.ui.home.HomeFragment;
import com.xm_4399.baoxiaoyike.ui.jokedetail.JokeDetailActivity;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;
import com.xm_4399.baoxiaoyike.ui.main.WebViewBrowserActivity;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoDetailActivity;
import com.xm_4399.baoxiaoyike.widget.rollpagerview.RollPagerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, each from the launcher: the five feeds, refresh and load more, load
 * failure, categories and the banner; then the error paths they rest on.
 */
public class HomeJobsTest extends AppTestBase {

    /**
     * Set by start(); home() and every helper built on it throw a NullPointerException if a test
     * calls them before start().
     */
    private MainActivity main;

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeFeedTabsLoadTheirFirstPage() {
        start();
        // Texts expected somewhere in tabs 0 to 4, in tab order; containsAll ignores their order
        // and any other texts in the list.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("活动说明", "爆笑热点: 本周话题", "本周网友热议"),
                Arrays.asList("小东", "导航说: 前方掉头。我掉了三次头, 终于回到了家门口。", "7", "小西"),
                Arrays.asList("囧图", "GIF", "趣图", "阿图", "趣图三连"),
                Arrays.asList("坑爹", "萌娃", "课堂", "影像社", "三分钟学会折纸鹤", "88"),
                Arrays.asList("哈哈笑报", "每日一笑", "侦探社", "爆笑热点", "爆笑热点: 本周话题"));
        // Tabs are tapped one after another, so each tab's rows are checked while its page is the
        // current one.
        for (int i = 0; i < 5; i++) {
            RecyclerView list = loadedTab(i);
            List<String> want = expected.get(i);
            // a video row shows its counts once its cover has loaded
            waitFor(i + ": " + want, () -> texts(list).containsAll(want));
        }
        // the joke feed has no header; its first row is a joke
        assertEquals("小东", texts(loadedTab(1).getChildAt(0)).get(0));
    }

    @Test
    public void refreshAndLoadMore() throws Exception {
        start();
        RecyclerView jokes = loadedTab(1);
        // The count is rows plus the load-more footer: the first joke page gives 3 rows, so 4
        // items.
        assertEquals(3 + 1, jokes.getAdapter().getItemCount());
        scrollToEnd(jokes);
        // Page 2 adds one row, 4 plus the footer, and there is no page after it.
        waitFor("page 2", () -> jokes.getAdapter().getItemCount() == 4 + 1);
        // Scrolling again lays out the last row and the footer, whose text then reports that there
        // is nothing more.
        scrollToEnd(jokes);
        assertTrue(texts(jokes).contains("小南"));
        assertTrue(footerText(jokes).startsWith("暂无更多"));

        // A pull-down reloads page 1, so the count drops back to 3 plus the footer; the wait also
        // requires the spinner to stop.
        pullDown(tabView(1));
        waitFor("page 1 again", () -> jokes.getAdapter().getItemCount() == 3 + 1
                && !refreshLayout(1).isRefreshing());

        // a refresh shows the banner's new slides
        RecyclerView recommend = loadedTab(0);
        // The first slide of the served home page data is renamed and served again. The cache is
        // cleared first so that the refresh fetches the changed data.
        JsonObject data = shippedData();
        data.getAsJsonObject("pages").getAsJsonObject("index-app100.html").getAsJsonArray("slide").get(0)
                .getAsJsonObject().addProperty("title", "新的活动");
        serveData(data);
        forgetHttpCache();
        pullDown(tabView(0));
        waitFor("new slides", () -> texts(recommend.findViewById(R.id.home_pager_pageViewAD)).contains("新的活动"));

        // 推荐 reaches its last page and offers the other tabs
        for (int page = 2; page <= 4; page++) {
            // Expected rows per page: page 2 gives 1+10=11, page 3 gives 1+15=16, page 4 gives
            // 1+min(16,20)=17; the wait adds 1 for the footer.
            final int rows = 1 + Math.min(16, page * 5);
            scrollToEnd(recommend);
            waitFor("recommend page " + page, () -> recommend.getAdapter().getItemCount() == rows + 1);
        }
        // One more scroll past the last page shows the container of links to the other tabs.
        scrollToEnd(recommend);
        View links = recommend.findViewById(R.id.loading_custom_container);
        waitFor("tab links", () -> links.isShown());
        recommend.findViewById(R.id.loading_video).performClick();
        idle();
        // The loading_video link switches the home pager to tab index 3.
        assertEquals(3, pager().getCurrentItem());
    }

    @Test
    public void loadFailureShowsHintAndReloads() throws Exception {
        // The server is stopped before launch, so the first load of tab 0 fails.
        server.stop();
        start();
        View fail = tabView(0).findViewById(R.id.loading_fail_ll);
        waitFor("failure view", fail::isShown);
        assertEquals("加载失败", ((TextView) fail.findViewById(R.id.load_hint)).getText().toString());

        // a retry that fails again shows the failure view again
        fail.findViewById(R.id.reload).performClick();
        // The server is still down, so the reload fails and the failure view must show again.
        waitFor("failure view again", fail::isShown);

        // With the server back, the same button loads the rows and the failure view goes away.
        restartServer();
        fail.findViewById(R.id.reload).performClick();
        waitFor("rows", () -> texts(list(0)).contains("爆笑热点: 本周话题"));
        assertFalse(fail.isShown());
    }

    @Test
    public void categoryOpensItsTabWithItsItems() {
        start();
        RecyclerView pictures = loadedTab(2);
        clickText(pictures, "GIF");
        // The tap on the GIF category starts a HomeCateActivity; launchStarted brings that started
        // activity up.
        HomeCateActivity cate = launchStarted(HomeCateActivity.class);
        ViewPager pager = cate.findViewById(R.id.home_cate_viewPager);
        // The first four texts on the page are its title and the three category tabs, in order.
        assertEquals(Arrays.asList("图集分类", "囧图", "GIF", "趣图"), texts(cate.getWindow().getDecorView()).subList(0, 4));
        // GIF is the second category, so the page opens on index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("动图精选"), cateTitles(cate, 1));
        clickText(cate.findViewById(R.id.home_cate_stl), "囧图");
        assertEquals(Arrays.asList("今日囧图"), cateTitles(cate, 0));

        // the journal grid and the video strip open their own categories
        clickText(loadedTab(4), "侦探社");
        HomeCateActivity journal = launchStarted(HomeCateActivity.class);
        assertEquals(Arrays.asList("侦探社: 消失的蛋糕"), cateTitles(journal, 2));
        clickText(loadedTab(3), "萌娃");
        HomeCateActivity videos = launchStarted(HomeCateActivity.class);
        assertEquals(Arrays.asList("猫咪与纸箱"), cateTitles(videos, 1));
    }

    @Test
    public void bannerRollsAndOpensEachLink() {
        // A connected Wi-Fi network is reported before launch, so the app starts with that network
        // state.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start();
        RecyclerView recommend = loadedTab(0);
        RollPagerView banner = recommend.findViewById(R.id.home_pager_pageViewAD);
        // The RollPagerView's first child is the ViewPager that holds the slides.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        int first = slides.getCurrentItem();
        ImageView firstImage = currentPage(slides).findViewById(R.id.home_pager_banner_view);
        waitFor("slide image", () -> firstImage.getDrawable() != null);
        assertTrue(texts(banner).contains("活动说明"));
        // Advancing the main looper by 5 seconds moves the banner exactly one slide forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(first + 1, slides.getCurrentItem());
        assertTrue(texts(banner).contains("今日囧图"));

        // Each row gives the activity slide i must start, its id extra, and an optional third
        // value compared with mid or from (null skips that check).
        Object[][] links = {
                {WebViewBrowserActivity.class, server.getUrl() + "/web/about.html", null},
                {PictureDetailActivity.class, "1101", null},
                {JokeDetailActivity.class, "1001", null},
                {VideoDetailActivity.class, "1201", "3"},
                {VideoDetailActivity.class, "1202", "5"},
                {HaHaAndNoteDetailActivity.class, "1301", "haha"},
                {HaHaAndNoteDetailActivity.class, "1401", "note"}};
        for (int i = 0; i < links.length; i++) {
            // Jumping without smooth scroll puts slide first+i in place at once, so the click hits
            // that slide.
            slides.setCurrentItem(first + i, false);
            idle();
            currentPage(slides).findViewById(R.id.home_pager_banner_view).performClick();
            // Every click starts exactly one activity; getNextStartedActivity takes it off the
            // recorded queue.
            Intent started = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
            assertEquals("slide " + i, ((Class<?>) links[i][0]).getName(), started.getComponent().getClassName());
            assertEquals(links[i][1], started.getStringExtra("id"));
            if (links[i][2] != null) {
                // Video links carry mid and the other links carry from; the value read is mid when
                // present, otherwise from.
                assertEquals(links[i][2], started.hasExtra("mid") ? started.getStringExtra("mid") : started.getStringExtra("from"));
            }
        }
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A failed refresh keeps the list; a failed next page is fetched again, not skipped. */
    @Test
    public void failedRefreshAndLoadMoreRecover() throws Exception {
        start();
        RecyclerView jokes = loadedTab(1);
        // Stopping the server and clearing the cache makes the refresh itself fail, not return a
        // cached response.
        server.stop();
        forgetHttpCache();
        pullDown(tabView(1));
        waitFor("refresh ends", () -> !refreshLayout(1).isRefreshing());
        // The failed refresh leaves the first page in place: still 3 rows plus the footer.
        assertEquals(3 + 1, jokes.getAdapter().getItemCount());

        scrollToEnd(jokes);
        // The failed next page shows the failure text in the footer and adds no rows.
        waitFor("load more fails", () -> footerText(jokes).equals("加载数据失败......"));
        assertEquals(3 + 1, jokes.getAdapter().getItemCount());

        restartServer();
        // Scrolling up first lets the next scroll reach the end again, which requests page 2 once
        // more; it then loads 4 rows.
        jokes.scrollBy(0, -200);
        scrollToEnd(jokes);
        waitFor("page 2", () -> jokes.getAdapter().getItemCount() == 4 + 1);
        scrollToEnd(jokes);
        assertTrue(texts(jokes).contains("小南"));
    }

    /** Without a network the failure view says so. */
    @Test
    public void noNetworkShowsItsHint() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, which selects the no-network hint
        // instead of the generic failure text.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        View fail = tabView(0).findViewById(R.id.loading_fail_ll);
        waitFor("failure view", fail::isShown);
        assertEquals("网络不可用，请检查网络设置", ((TextView) fail.findViewById(R.id.load_hint)).getText().toString());
    }

    /** The loading row binds on a staggered grid, and again in a second holder when it changes. */
    @Test
    public void loadingRowOnAStaggeredGridAndInASecondHolder() {
        // A bare Activity hosts a two-column staggered grid whose LoadMoreAdapter wraps an empty
        // HomeDelegateAdapter, so position 0 is the footer alone.
        Activity a = launch(Activity.class, new Intent());
        RecyclerView list = new RecyclerView(a);
        a.setContentView(list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        LoadMoreAdapter<?> adapter = new LoadMoreAdapter<>(new HomeDelegateAdapter<>(a, new ArrayList<>(), "段子", "home"), list);
        adapter.setHasMore(false);
        list.setAdapter(adapter);
        idle();
        // Before the list has been scrolled, the footer is bound but GONE.
        assertEquals("an untouched list hides it", View.GONE, list.getLayoutManager().findViewByPosition(0).getVisibility());

        // After a switch to a linear layout, notifying item 0 rebinds the footer in a new holder,
        // which then shows the no-more text.
        list.setLayoutManager(new LinearLayoutManager(a));
        idle();
        adapter.notifyItemChanged(0);
        idle();
        assertEquals("暂无更多内容......", footerText((ViewGroup) list.getLayoutManager().findViewByPosition(0)));
    }

    // ------------------------------------------------------------------ helpers

    private void start() {
        main = launch(MainActivity.class, new Intent());
    }

    /**
     * Searches main's fragments for the HomeFragment and throws an AssertionError when none is
     * attached.
     */
    private Fragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private ViewPager pager() {
        return home().getView().findViewById(R.id.viewPager);
    }

    private View tabView(int i) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds tab i once its page has been created.
        return home().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getView();
    }

    private RecyclerView list(int i) {
        return tabView(i).findViewById(R.id.home_tab_recycleview);
    }

    private SwipeRefreshLayout refreshLayout(int i) {
        return tabView(i).findViewById(R.id.home_tab_swiperefreshLayout);
    }

    /** Taps the tab's title and waits for its rows. */
    private RecyclerView loadedTab(int i) {
        // The tab layout's first child holds the title views in tab order, so child i selects tab
        // i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home().getView().findViewById(R.id.home_tab_layout)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        idle();
        RecyclerView list = list(i);
        // Waits until more than one row view is laid out.
        waitFor("rows of tab " + i, () -> list.getChildCount() > 1);
        return list;
    }

    /** Titles listed by the category page's tab i, after tapping that tab. */
    private List<String> cateTitles(HomeCateActivity cate, int i) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) cate.findViewById(R.id.home_cate_stl)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        idle();
        ViewPager pager = cate.findViewById(R.id.home_cate_viewPager);
        assertEquals(i, pager.getCurrentItem());
        // Asks the pager's adapter for the page fragment at i; the tap above has already made i
        // current.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        RecyclerView list = page.getView().findViewById(R.id.home_tab_recycleview);
        // The rows count as loaded when the adapter holds more than one item and some row views
        // are laid out.
        waitFor("category rows", () -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            // A row may be a picture, video or haha/note item, so each row's title is read from
            // whichever of the three title views it has.
            for (int id : new int[]{R.id.item_picture_content_title, R.id.item_video_content_title, R.id.item_hahaandnote_title}) {
                TextView t = list.getChildAt(r).findViewById(id);
                if (t != null) {
                    titles.add(t.getText().toString());
                }
            }
        }
        return titles;
    }

    /**
     * ViewPager lays its pages side by side; the current page is the child whose left edge equals
     * the pager's horizontal scroll. An AssertionError is thrown when no child matches.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    /**
     * Walks down through the first child whose texts contain the text; at the matching TextView it
     * climbs to the nearest ancestor with a click listener and clicks that.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            v.performClick();
            idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (texts(child).contains(text)) {
                    clickText(child, text);
                    return;
                }
            }
        }
        // Reached when the text is missing from this subtree; the message lists the texts that
        // were found.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /**
     * Returns an empty string when no footer text view is laid out in the list.
     */
    private static String footerText(ViewGroup list) {
        TextView text = list.findViewById(R.id.loading_text);
        return text == null ? "" : text.getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is past the end of any list in these tests, so one scroll reaches the end
        // and triggers load more.
        list.scrollBy(0, 100000);
        idle();
    }

    /**
     * Drags the list down from its top, as a finger does. Robolectric draws nothing, so the end
     * of the spinner's animation, which starts the refresh, is delivered here.
     */
    private static void pullDown(View page) throws Exception {
        View layout = page.findViewById(R.id.home_tab_swiperefreshLayout);
        ((RecyclerView) page.findViewById(R.id.home_tab_recycleview)).scrollToPosition(0);
        idle();
        // All events share one timestamp; the finger goes down at y=10 and moves in 20-pixel steps
        // to 1000, 50 moves, then lifts.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        // One second on the main looper lets the spinner's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        ViewGroup group = (ViewGroup) layout;
        // The spinner is whichever child is not the RecyclerView: index 1 when the list comes
        // first, otherwise 0. Its onAnimationEnd is called by reflection.
        end.invoke(group.getChildAt(group.getChildAt(0) instanceof RecyclerView ? 1 : 0));
    }

    private static void forgetHttpCache() {
        // listFiles returns null when the HttpCache directory does not exist, so this needs a
        // response to have been cached already.
        File[] files = new File(MyApplication.getInstance().getCacheDir(), "HttpCache").listFiles();
        for (File f : files) {
            // Only files whose names start with journal are kept, so every cached response is
            // removed and the next requests go to the server.
            if (!f.getName().startsWith("journal")) {
                f.delete();
            }
        }
    }
}
