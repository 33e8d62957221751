/*
 * Runs each detail screen end to end against the local test server. A test opens a screen through
 * Navigator from a blank caller activity, builds the activity from the intent that was started,
 * then idles the main looper until the server's data shows up as text. Helpers find a ViewPager
 * page by its offset from the scroll position, press the mobile-data dialog's confirm button, move
 * the looper clock forward and call the page's JavaScript bridge directly, since the WebView here
 * runs no script. Tests that change the data use serveData; AppTestBase restarts the server with
 * the shipped data before each test.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.PictureDetailAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.PictureDetailPagerAdapter;
import com.xm_4399.baoxiaoyike.ui.hahadetail.HaHaAndNoteDetailActivity;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.jokedetail.JokeDetailActivity;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;
import com.xm_4399.baoxiaoyike.ui.main.WebViewBrowserActivity;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailActivity;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailFragment;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoBrowserActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoDetailActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoPlayerActivity;
import com.xm_4399.baoxiaoyike.widget.photoview.PhotoView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail pages, each opened through Navigator as the home rows and banner open them: one test
 * per job, then the rules those jobs rest on.
 */
public class DetailJobsTest extends AppTestBase {

    /**
     * Holds controllers built here directly, by caller() and start(); screens from launchStarted
     * are closed by AppTestBase instead.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeOpened() {
        // JUnit runs this before the base class's closeActivities.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void jokeDetailShowsTheJokeAndOpensAtItsComments() {
        // The final assertion expects the app bar fully scrolled away after opening with true; the
        // test for joke 1002, opened with false, expects it at 0.
        Navigator.openJokeDetail(caller(), "1001", true);
        JokeDetailActivity a = launchStarted(JokeDetailActivity.class);
        View root = a.getWindow().getDecorView();
        // Waits for a comment, the text that shows up last.
        waitFor("the comments", () -> texts(root).contains("北极没有企鹅!"));
        assertTrue(texts(root).containsAll(Arrays.asList("小南", "企鹅问北极熊: 你为什么不冷? 北极熊说: 因为我穿了一件熊皮大衣。",
                "12", "7", "(7)", "半夜笑出声")));
        // Joke 1001 has no picture, so its image view stays gone.
        assertEquals(View.GONE, a.findViewById(R.id.joke_detail_content_iv).getVisibility());
        // Moves the looper clock 200 ms forward so work posted for that time runs before the bar
        // is read.
        later(200);
        AppBarLayout bar = a.findViewById(R.id.joke_detail_app_bar_layout);
        // Checked first so the next assertion cannot pass on a range of 0 with a top of 0.
        assertTrue(bar.getTotalScrollRange() > 0);
        assertEquals("the joke is scrolled away to its comments", -bar.getTotalScrollRange(), bar.getTop());
    }

    @Test
    public void pictureSetPagesThroughItsPicturesAndOpensTheNextSet() throws Exception {
        ActivityController<PictureDetailActivity> c = openPictureSet("1102", 0);
        PictureDetailActivity a = c.get();
        View root = a.getWindow().getDecorView();
        // Each caption starts with an ideographic space, and containsAll compares whole strings,
        // so the space must be part of the expected text.
        waitFor("the set", () -> texts(root).containsAll(Arrays.asList("1/2", "动图精选", "\u3000会转圈的猫")));
        ViewPager pager = a.findViewById(R.id.activity_picture_detail_viewPager);
        GifImageView gif = page(pager, 0).findViewById(R.id.item_picture_detail_gifImageView);
        waitFor("the GIF", () -> gif.isShown() && gif.getDrawable() instanceof GifDrawable);

        View top = a.findViewById(R.id.activity_picture_detail_top_container);
        View bottom = a.findViewById(R.id.activity_picture_detail_bottom_container);
        // The first tap hides both bars and the second shows them again.
        tap(a);
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(top.getVisibility(), bottom.getVisibility()));
        tap(a);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(top.getVisibility(), bottom.getVisibility()));

        pager.setCurrentItem(1, false);
        waitFor("the second picture", () -> texts(root).containsAll(Arrays.asList("2/2", "\u3000睡着的狗")));
        PhotoView still = page(pager, 1).findViewById(R.id.item_picture_detail_photoview);
        // The drawable's own size equals the picture's full 400x300, so the whole picture was
        // loaded and not a smaller copy.
        waitFor("the whole still picture", () -> still.isShown() && size(still).equals("400x300"));
        File saved = new File(ApiConfig.photoDir, "pic-2105-400x300.jpg");
        a.findViewById(R.id.activity_picture_detail_save_iv).performClick();
        waitFor("the saved toast", () -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Length above 0 shows the picture bytes reached the file.
        assertTrue(saved.length() > 0);

        // Position 2 lies one past the last of the two pictures and is the page of further sets,
        // where the bottom bar is hidden.
        pager.setCurrentItem(2, false);
        waitFor("the next sets", () -> page(pager, 2) != null && page(pager, 2).isShown());
        assertEquals(View.GONE, bottom.getVisibility());
        TextView nextTitle = page(pager, 2).findViewById(R.id.item_picture_detail_recomm_title);
        assertEquals("今日囧图", nextTitle.getText().toString());
        RecyclerView grid = page(pager, 2).findViewById(R.id.item_picture_detail_grid_iv);
        waitFor("the next set's pictures", () -> grid.getChildCount() == 3);
        ImageView collect = a.findViewById(R.id.activity_picture_detail_collect_iv);
        // Collecting is checked again on the next set, which must start uncollected.
        collect.performClick();
        assertEquals(R.drawable.collection_press, InteractionJobsTest.drawableOf(collect));
        // Opening a set from the grid goes through the mobile-data dialog again. The second grid
        // item opens the next set at its second picture, hence the 2/3 counter below.
        grid.getChildAt(1).findViewById(R.id.item_picture_grid_iv).performClick();
        confirm();
        // The intent goes to the activity that is already open, which must show the new set in the
        // same views.
        c.newIntent(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
        waitFor("the next set", () -> texts(root).containsAll(Arrays.asList("2/3", "今日囧图", "\u3000打印机又卡纸了")));
        assertEquals("the next set is not collected", R.drawable.collection_normal, InteractionJobsTest.drawableOf(collect));
    }

    @Test
    public void videoDetailShowsTheVideoItsHomeworkAndTabsAndPlaysIt() throws Exception {
        Navigator.openVideoDetail(caller(), "1201", "3", false);
        VideoDetailActivity a = launchStarted(VideoDetailActivity.class);
        View root = a.getWindow().getDecorView();
        ImageView cover = a.findViewById(R.id.video_detail_content_iv);
        waitFor("the video", () -> cover.isShown() && cover.getDrawable() != null);
        // The whole header, homework and tab texts come from video 1201's data.
        assertTrue(texts(root).containsAll(Arrays.asList("影像社", "原创: 办公室的早晨", "01:35", "1.20万", "次播放",
                "本期作业: 拍一段你的早晨", "评论(1)", "相关视频")));

        RecyclerView works = a.findViewById(R.id.home_work_good_rv);
        // Expects an 18 px gap between the first two homework items.
        assertEquals("divider", 18, works.getChildAt(1).getLeft() - works.getChildAt(0).getRight());
        works.getChildAt(0).findViewById(R.id.item_home_work_good_iv).performClick();
        Dialog work = ShadowDialog.getLatestDialog();
        assertTrue(texts(work.getWindow().getDecorView()).containsAll(Arrays.asList("早起的鸟", "六点起床, 先看了十分钟天花板。")));
        work.dismiss();

        // The comments tab is shown by default.
        waitFor("the comments tab", () -> texts(root).contains("太真实了"));
        a.findViewById(R.id.commnet_nav_relate).performClick();
        RecyclerView related = fragment(a, com.xm_4399.baoxiaoyike.ui.videodetail.comment.CommentFragment.class)
                .getView().findViewById(R.id.comment_recycleview);
        waitFor("the related videos", () -> texts(related).containsAll(Arrays.asList("猫咪与纸箱", "倒车入库")));
        assertEquals("divider", 1, related.getChildAt(1).getTop() - related.getChildAt(0).getBottom());
        related.getChildAt(0).findViewById(R.id.item_relative_video_root).performClick();
        // Only the intent is checked; the second detail screen is not launched.
        Intent other = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("1202", other.getStringExtra("id"));

        // Tapping the video goes through the mobile-data dialog before the browser opens.
        a.findViewById(R.id.video_detail_content_rl).performClick();
        confirm();
        VideoBrowserActivity b = launchStarted(VideoBrowserActivity.class);
        WebView web = b.findViewById(R.id.video_play_webView);
        String page = server.getUrl() + "/api/index-videoview.html?id=1201";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The page has loaded; a second later the browser asks it for its <video> source.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        later(1000);
        // The browser asks for the source by loading a javascript: URL that calls the in_js
        // bridge.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("in_js.getUrl(videoUrl)"));
        // The WebView runs no page script, so the test reads the src from the served HTML and
        // passes it to the bridge itself.
        String src = videoSource(page);
        callPage(web, src);
        VideoPlayerActivity player = launchStarted(VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.video_player_view);
        assertEquals(src, shadowOf(video).getVideoURIString());
        // Once the player has started, the browser closes.
        assertTrue(b.isFinishing());
    }

    @Test
    public void hahaAndNotePagesShowTheirPageMenuAndComments() {
        Navigator.openHaHaDetail(caller(), "1301", "haha");
        HaHaAndNoteDetailActivity a = launchStarted(HaHaAndNoteDetailActivity.class);
        View root = a.getWindow().getDecorView();
        WebView web = a.findViewById(R.id.haha_detail_webView);
        assertEquals(server.getUrl() + "/api/index-hahaview.html?id=1301", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View menu = root.findViewById(R.id.nav_other);
        waitFor("the menu", () -> menu.isShown());
        // Exact equality: these three are the only visible texts, in tree order.
        assertEquals(Arrays.asList("哈哈笑报", "1", "发送"), texts(root));

        menu.performClick();
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("收藏", "分享"), texts(popup.getContentView()));
        // A second tap on the menu closes the popup.
        menu.performClick();
        assertFalse(popup.isShowing());

        a.findViewById(R.id.comment_bar_comment_iv).performClick();
        waitFor("the comments", () -> texts(root).contains("金鸡独立+1"));
        // The comment view replaces the page, so the page title is no longer visible.
        assertFalse(texts(root).contains("哈哈笑报"));
        // Back first leaves the comments and returns to the page, and the activity stays open.
        back(a);
        idle();
        assertEquals(Arrays.asList("哈哈笑报", "1", "发送"), texts(root));
        assertFalse(a.isFinishing());

        // With category "2" the note page loads and shows that category's title.
        Navigator.openHaHaDetailWithCategory(caller(), "1401", "note", "2");
        HaHaAndNoteDetailActivity note = launchStarted(HaHaAndNoteDetailActivity.class);
        WebView noteWeb = note.findViewById(R.id.haha_detail_webView);
        assertEquals(server.getUrl() + "/api/index-noteview.html?id=1401", shadowOf(noteWeb).getLastLoadedUrl());
        assertTrue(texts(note.getWindow().getDecorView()).contains("每日一笑"));
    }

    @Test
    public void webBannerSlideOpensItsPage() {
        MainActivity home = launch(MainActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        waitFor("the banner", () -> root.findViewById(R.id.home_pager_pageViewAD) != null
                && texts(root.findViewById(R.id.home_pager_pageViewAD)).contains("活动说明"));
        // Child 0 of the banner is its ViewPager, since RollPagerView adds it first.
        ViewPager slides = (ViewPager) ((ViewGroup) root.findViewById(R.id.home_pager_pageViewAD)).getChildAt(0);
        View shown = null;
        for (int i = 0; i < slides.getChildCount(); i++) {
            // The slide on screen is the child whose left edge matches the pager's scroll offset.
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                shown = slides.getChildAt(i);
            }
        }
        shown.findViewById(R.id.home_pager_banner_view).performClick();
        WebViewBrowserActivity browser = launchStarted(WebViewBrowserActivity.class);
        WebView web = browser.findViewById(R.id.web_browser_webview);
        assertEquals(server.getUrl() + "/web/about.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void gifHeavySetLoadsEachFragmentPageWhenShownAndTheNextSetPagesByView() throws Exception {
        // Serves set 1104, built from set 1102 with three GIFs.
        serveGifSet();
        ActivityController<PictureDetailActivity> c = openPictureSet("1104", 0);
        PictureDetailActivity a = c.get();
        View root = a.getWindow().getDecorView();
        waitFor("the set", () -> texts(root).containsAll(Arrays.asList("1/3", "三张动图")));
        ViewPager pager = a.findViewById(R.id.activity_picture_detail_viewPager);
        // A set of GIFs only is shown by the fragment adapter.
        assertTrue(pager.getAdapter() instanceof PictureDetailPagerAdapter);
        View first = pictureFragment(a, "2111").getView();
        View second = pictureFragment(a, "2112").getView();
        // A hidden progress bar means the first page has finished loading.
        waitFor("the first GIF", () -> gif(first) != null && !first.findViewById(R.id.fragment_picture_detail_progressbar).isShown());
        // The second page's fragment exists but has not loaded its GIF, since it has not been
        // shown.
        assertNull("a page loads only once shown", gif(second));

        pager.setCurrentItem(1, false);
        waitFor("the second GIF", () -> gif(second) != null);
        GifDrawable left = gif(first);
        // Leaving a page stops its GIF and shows its progress bar again.
        assertFalse("the page left stops its GIF", left.isPlaying());
        assertTrue(first.findViewById(R.id.fragment_picture_detail_progressbar).isShown());
        pager.setCurrentItem(0, false);
        // Coming back loads a new GifDrawable instead of reusing the one that was stopped.
        waitFor("the first GIF again", () -> gif(first) != left && !first.findViewById(R.id.fragment_picture_detail_progressbar).isShown());

        // Three pictures, so position 3 is the page of further sets, the fragment whose argument
        // is not a picture.
        pager.setCurrentItem(3, false);
        waitFor("the next sets", () -> pictureFragment(a, null) != null && pictureFragment(a, null).isVisible());
        pictureFragment(a, null).getView().findViewById(R.id.item_picture_detail_recomm_container).performClick();
        confirm();
        assertFalse(a.isFinishing());
        c.newIntent(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
        waitFor("the next set", () -> texts(root).containsAll(Arrays.asList("1/3", "趣图三连")));
        // The next set is shown with the view adapter, so the adapter is picked for each set that
        // is opened.
        assertTrue(pager.getAdapter() instanceof PictureDetailAdapter);
    }

    /** A page that showed a GIF, reused for the next sets, shows them without the GIF. */
    @Test
    public void gifPageReusedForTheNextSetsHidesItsGif() throws Exception {
        // Turns the first picture of set 1103 into a GIF, so page 0 shows one.
        JsonObject data = shippedData();
        for (JsonElement item : data.getAsJsonArray("items")) {
            if ("1103".equals(item.getAsJsonObject().get("id").getAsString())) {
                item.getAsJsonObject().getAsJsonObject("addon").getAsJsonObject("pics").getAsJsonArray("data").get(0)
                        .getAsJsonObject().addProperty("url", "{host}/img/pic-2106-400x400.gif");
            }
        }
        serveData(data);
        ViewPager pager = openPictureSet("1103", 0).get().findViewById(R.id.activity_picture_detail_viewPager);
        waitFor("the GIF", () -> page(pager, 0) != null && page(pager, 0).findViewById(R.id.item_picture_detail_gifImageView).isShown());
        pager.setCurrentItem(1, false);
        // Lets page 1 settle before the next move.
        idle();
        // Two steps on, page 0 leaves the pager and page 3, the page of further sets, is built;
        // the test expects it to be built on the view that showed the GIF.
        pager.setCurrentItem(2, false);
        waitFor("the next sets", () -> page(pager, 3) != null && page(pager, 3).findViewById(R.id.item_picture_detail_recomm_container).isShown());
        assertFalse(page(pager, 3).findViewById(R.id.item_picture_detail_gifImageView).isShown());
    }

    /** Taps on the bars of a joke, video or picture set that failed to load do nothing. */
    @Test
    public void barTapsOnDetailsThatFailedToLoad() {
        // Id 9999 is not in the server data, so each screen's load fails.
        Navigator.openJokeDetail(caller(), "9999", false);
        JokeDetailActivity joke = launchStarted(JokeDetailActivity.class);
        // The loading panel is hidden once the failed load has ended.
        waitFor("the joke's load", () -> !loading(joke));
        for (int id : new int[]{R.id.bottom_bar_praise_container, R.id.bottom_bar_share_container, R.id.bottom_bar_collect_container}) {
            joke.findViewById(id).performClick();
        }
        Navigator.openVideoDetail(caller(), "9999", "3", false);
        VideoDetailActivity video = launchStarted(VideoDetailActivity.class);
        waitFor("the video's load", () -> !loading(video));
        for (int id : new int[]{R.id.video_detail_content_rl, R.id.bottom_bar_praise_container, R.id.bottom_bar_share_container,
                R.id.bottom_bar_collect_container}) {
            video.findViewById(id).performClick();
        }
        // Share would open a dialog, so no dialog at all means none of the taps did anything.
        assertNull("nothing to share", ShadowDialog.getLatestDialog());
        PictureDetailActivity set = openPictureSet("9999", 0).get();
        waitFor("the set's load", () -> !loading(set));
        for (int id : new int[]{R.id.activity_picture_detail_comment_container, R.id.activity_picture_detail_praise_iv,
                R.id.activity_picture_detail_save_iv, R.id.activity_picture_detail_collect_iv, R.id.activity_picture_detail_share_iv}) {
            set.findViewById(id).performClick();
        }
        assertFalse(set.isFinishing());
    }

    /** A like or a save that ends after its screen has closed changes nothing on screen. */
    @Test
    public void likeAndSaveEndingAfterTheScreenClosed() throws Exception {
        Navigator.openJokeDetail(caller(), "1001", false);
        // Built directly and destroyed within the test, so it is not added to opened.
        ActivityController<JokeDetailActivity> joke = Robolectric.buildActivity(JokeDetailActivity.class,
                shadowOf(MyApplication.getInstance()).getNextStartedActivity()).setup();
        waitFor("the joke", () -> texts(joke.get().getWindow().getDecorView()).contains("小南"));
        joke.get().findViewById(R.id.bottom_bar_praise_container).performClick();
        // The screen is destroyed while the like request is still running.
        joke.pause().stop().destroy();
        // The like must still be stored even though its screen is gone.
        waitFor("the like", () -> DaoProvider.getAgreeRepository().findById("1001") != null);

        ActivityController<PictureDetailActivity> set = openPictureSet("1101", 0);
        waitFor("the set", () -> texts(set.get().getWindow().getDecorView()).contains("1/3"));
        set.get().findViewById(R.id.activity_picture_detail_save_iv).performClick();
        // Removed so that closeOpened does not destroy it a second time.
        opened.remove(set);
        set.pause().stop().destroy();
        File saved = new File(ApiConfig.photoDir, "pic-2101-480x640.jpg");
        waitFor("the file", saved::exists);
        // Gives the save's late callbacks time to reach the destroyed screen; the test passes only
        // if nothing throws.
        Thread.sleep(200);
        idle();
        // Deleted so the file cannot satisfy a later test; the failed-save test checks that this
        // name does not exist.
        saved.delete();
    }

    @Test
    public void longPictureScrollsFromItsTopAndSavingKeepsOrReportsTheFile() throws Exception {
        PictureDetailActivity a = openPictureSet("1101", 2).get();
        ViewPager pager = a.findViewById(R.id.activity_picture_detail_viewPager);
        // Waits until both pictures are decoded at their full sizes before their matrices are
        // read.
        waitFor("the long picture", () -> page(pager, 2) != null && page(pager, 1) != null
                && size(page(pager, 2).findViewById(R.id.item_picture_detail_photoview)).equals("320x1600")
                && size(page(pager, 1).findViewById(R.id.item_picture_detail_photoview)).equals("480x360"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("3/3"));
        float[] tall = matrix(page(pager, 2).findViewById(R.id.item_picture_detail_photoview));
        // A scale of 1 for the 320-wide picture means it fills a 320 px wide view.
        assertEquals("screen wide", 1f, tall[Matrix.MSCALE_Y], 0.01f);
        assertEquals("from its top", 0f, tall[Matrix.MTRANS_Y], 0.01f);
        float[] wide = matrix(page(pager, 1).findViewById(R.id.item_picture_detail_photoview));
        assertEquals("screen wide", 320f / 480, wide[Matrix.MSCALE_Y], 0.01f);
        // 480x360 scaled by 320/480 is 320x240 and centred vertically; for example, a 480 px high
        // pager puts it 120 px down.
        assertEquals("whole and centred", (pager.getHeight() - 360 * 320f / 480) / 2, wide[Matrix.MTRANS_Y], 0.5f);

        File existing = new File(ApiConfig.photoDir, "pic-2103-320x1600.jpg");
        existing.getParentFile().mkdirs();
        // A file with this name already exists; saving must report success and leave its contents
        // as they are.
        Files.write(existing.toPath(), "kept".getBytes("UTF-8"));
        a.findViewById(R.id.activity_picture_detail_save_iv).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", new String(Files.readAllBytes(existing.toPath()), "UTF-8"));
        existing.delete();

        pager.setCurrentItem(0, false);
        // With the server stopped, the download for picture 2101 fails.
        server.stop();
        a.findViewById(R.id.activity_picture_detail_save_iv).performClick();
        waitFor("the failure toast", () -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves no file behind.
        assertFalse(new File(ApiConfig.photoDir, "pic-2101-480x640.jpg").exists());
        // Starts the server again on the same port.
        restartServer();
    }

    @Test
    public void jokeWithAPictureShowsItAndItsShareIconShares() {
        Navigator.openJokeDetail(caller(), "1002", false);
        JokeDetailActivity a = launchStarted(JokeDetailActivity.class);
        ImageView picture = a.findViewById(R.id.joke_detail_content_iv);
        waitFor("the picture", () -> picture.isShown() && picture.getDrawable() instanceof RoundedBitmapDrawable);
        later(200);
        // Opened with false, the app bar stays at the top.
        assertEquals(0, ((View) a.findViewById(R.id.joke_detail_app_bar_layout)).getTop());
        a.findViewById(R.id.bottom_bar_share_iv).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到"));
    }

    @Test
    public void hahaPageLinksShowTheIntroFocusTheCommentAndOpenOtherNotes() throws Exception {
        Navigator.openHaHaDetail(caller(), "1301", "haha");
        // Uses start() so the controller is at hand for newIntent below.
        ActivityController<HaHaAndNoteDetailActivity> c = start(HaHaAndNoteDetailActivity.class);
        HaHaAndNoteDetailActivity a = c.get();
        WebView web = a.findViewById(R.id.haha_detail_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        List<String> links = new ArrayList<>();
        // The links are taken from the page HTML fetched over HTTP, since the WebView loads
        // nothing itself.
        Matcher m = Pattern.compile("href=\"(joke://[^\"]+)\"").matcher(read(shadowOf(web).getLastLoadedUrl()));
        while (m.find()) {
            links.add(m.group(1));
        }
        // True means the screen handled the link itself; this one opens the intro dialog.
        assertTrue(client.shouldOverrideUrlLoading(web, links.get(0)));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本期: 早高峰特辑"));
        // The second link focuses the comment field.
        client.shouldOverrideUrlLoading(web, links.get(1));
        assertTrue(a.findViewById(R.id.comment_bar_et).isFocused());
        String noteLink = links.get(3);
        // The fourth link points to note 1402; the extras below must carry that id and the note
        // origin.
        assertTrue(noteLink, noteLink.endsWith("&cate=3&ctid=1402"));
        client.shouldOverrideUrlLoading(web, noteLink);
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Arrays.asList("1402", "note"), Arrays.asList(next.getStringExtra("id"), next.getStringExtra("from")));
        // The same activity must load the note page for 1402.
        c.newIntent(next);
        assertEquals(server.getUrl() + "/api/index-noteview.html?id=1402", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(a.getWindow().getDecorView()).contains("侦探社"));
    }

    @Test
    public void homeworkNeedsATopicAndOnlyAnHttpVideoSourcePlays() throws Exception {
        Navigator.openVideoDetail(caller(), "1204", "3", false);
        VideoDetailActivity a = launchStarted(VideoDetailActivity.class);
        waitFor("the video", () -> texts(a.getWindow().getDecorView()).contains("三分钟学会折纸鹤"));
        // Video 1204 has no homework topic, so the homework section is hidden.
        assertFalse(a.findViewById(R.id.home_work_container).isShown());

        a.findViewById(R.id.video_detail_content_rl).performClick();
        confirm();
        VideoBrowserActivity b = launchStarted(VideoBrowserActivity.class);
        WebView web = b.findViewById(R.id.video_play_webView);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        later(1000);
        callPage(web, server.getUrl() + "/media/other.mp4");
        // The server's other.mp4 is not taken as a video source, and no player starts.
        assertNull("not a video source yet", shadowOf(b).getNextStartedActivity());
        callPage(web, "rtmp://127.0.0.1/live?vtype=flv");
        // An rtmp source shows the toast; nothing starts and the browser stays open.
        assertEquals("该视频我们无法全屏播放~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** A screen to start pages from, as the home rows do. */
    private Activity caller() {
        // A plain activity that has been set up, from which Navigator can start screens; it is
        // tracked so it is destroyed afterwards.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens a picture set through Navigator (on a mobile connection, after its confirm dialog). */
    private ActivityController<PictureDetailActivity> openPictureSet(String id, int position) {
        Navigator.openPictureDetail(caller(), id, position);
        // Runs before start(), which reads the intent started once the dialog's button is pressed.
        confirm();
        return start(PictureDetailActivity.class);
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type) {
        // Builds the screen from the intent the app started most recently.
        ActivityController<T> controller = Robolectric.buildActivity(type,
                shadowOf(MyApplication.getInstance()).getNextStartedActivity()).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    /** Whether the screen's own loading panel, over its content, is shown. */
    private static boolean loading(Activity a) {
        // Walks fixed child indices: child 1 of the root's child 1 is taken as the loading panel.
        // The screens' layouts must keep this shape.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(1)).getChildAt(1).isShown();
    }

    /** Presses "continue" in the mobile-data dialog. */
    private static void confirm() {
        // Idles before the click so the dialog is shown, and again after it so the click's work
        // runs.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_sure_btn).performClick();
        idle();
    }

    private static void later(long ms) {
        // Moves the main looper clock forward by ms and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A single tap in the middle of the screen, confirmed once the double-tap time has passed. */
    private static void tap(Activity a) {
        long t = SystemClock.uptimeMillis();
        // 160, 240 is the centre of a 320 x 480 screen.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 240, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 240, 0));
        // One second is more than the double-tap timeout, so the tap counts as a single tap.
        later(1000);
    }

    private static void back(Activity a) {
        // Activity handles back on the up event, and only if it saw the down event first.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The view of the pager's page at position, the pages lying side by side around the shown one. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // E.g. width 320 with current item 1 and scroll 320: page 2 has left 640, and 640 -
            // 320 = (2 - 1) * 320. A width of 0 skips children not yet laid out.
            if (child.getWidth() > 0 && child.getLeft() - pager.getScrollX() == (position - pager.getCurrentItem()) * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
        // Returns the first fragment of that type, or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** The src of the served page's video tag. */
    private static String videoSource(String page) throws Exception {
        Matcher m = Pattern.compile("<video src=\"([^\"]+)\"").matcher(read(page));
        assertTrue(m.find());
        return m.group(1);
    }

    /** What the page's script does: hands its video source to window.in_js.getUrl. */
    private static void callPage(WebView web, String src) throws Exception {
        // The bridge is found by its JavaScript name, in_js.
        Object bridge = shadowOf(web).getJavascriptInterface("in_js");
        Method getUrl = bridge.getClass().getMethod("getUrl", String.class);
        // Needed when the bridge's class is not public, even for a public method.
        getUrl.setAccessible(true);
        getUrl.invoke(bridge, src);
        // Runs the work the bridge posted to the main looper.
        idle();
    }

    /** The picture page fragment showing that picture, or with null the next-sets page. */
    private static PictureDetailFragment pictureFragment(PictureDetailActivity a, String pictureId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments counts as having no entity, which matches the page of
            // further sets.
            Object entity = f.getArguments() == null ? null : f.getArguments().getSerializable("entity");
            if (f instanceof PictureDetailFragment && (pictureId == null ? !(entity instanceof PictureDetailEntity)
                    : entity instanceof PictureDetailEntity && pictureId.equals(((PictureDetailEntity) entity).getId()))) {
                return (PictureDetailFragment) f;
            }
        }
        return null;
    }

    private static GifDrawable gif(View page) {
        // The GIF view's id inside a picture fragment's page.
        return (GifDrawable) ((ImageView) page.findViewById(R.id.gifImageView)).getDrawable();
    }

    private static String size(ImageView view) {
        // Returns an empty string before any drawable is set, so a size comparison fails until
        // loading ends.
        return view.getDrawable() == null ? "" : view.getDrawable().getIntrinsicWidth() + "x" + view.getDrawable().getIntrinsicHeight();
    }

    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only at the start of input, so one token holds the whole
            // stream.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Serves the shipped data plus the newest set, 1104, whose three pictures are all GIFs. */
    private static void serveGifSet() throws Exception {
        JsonObject data = shippedData();
        JsonObject set = null;
        for (JsonElement item : data.getAsJsonArray("items")) {
            if ("1102".equals(item.getAsJsonObject().get("id").getAsString())) {
                // Deep-copied so set 1102 itself stays unchanged.
                set = item.getAsJsonObject().deepCopy();
            }
        }
        set.addProperty("id", "1104");
        set.addProperty("title", "三张动图");
        // A later publish time than the shipped sets.
        set.addProperty("publish_time", "1700020000");
        JsonArray pics = new JsonArray();
        JsonObject gif = set.getAsJsonObject("addon").getAsJsonObject("pics").getAsJsonArray("data").get(0).getAsJsonObject();
        // Pictures 2111 to 2113, with order values 1 to 3; the GIF-heavy test looks up its
        // fragments by the first two ids.
        for (int n = 1; n <= 3; n++) {
            JsonObject pic = gif.deepCopy();
            pic.addProperty("id", "211" + n);
            pic.addProperty("ord", String.valueOf(n));
            pic.addProperty("url", "{host}/img/pic-211" + n + "-200x200.gif");
            pics.add(pic);
        }
        set.getAsJsonObject("addon").getAsJsonObject("pics").add("data", pics);
        data.getAsJsonArray("items").add(set);
        serveData(data);
    }
}
