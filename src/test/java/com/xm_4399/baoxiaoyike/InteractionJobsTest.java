/*
 * Robolectric tests that drive the app's screens through liking, favouriting, sharing, commenting
 * and replying against the test `server`, and check that each change shows on the open views and
 * is still there after a reload. Each test launches `MainActivity`, opens detail pages through
 * `Navigator` or by clicking rows, and uses `waitFor` to wait on conditions that depend on network
 * answers. The static helpers at the end walk the window's view tree by id, pick shown rows by
 * their text, read texts and the resource ids behind drawables, and call the server's API directly
 * over HTTP. `InteractionRulesTest` imports these helpers as well.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.JsonParser;
import com.xm_4399.baoxiaoyike.ui.comment.HotCommetActivity;
import com.xm_4399.baoxiaoyike.ui.comment.ReplyDetailActivity;
import com.xm_4399.baoxiaoyike.ui.hahadetail.HaHaAndNoteDetailActivity;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.jokedetail.JokeDetailActivity;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoDetailActivity;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A very tall screen lets more rows be laid out at once, so `findAll` and `row` can reach them; a
 * RecyclerView only holds views for the rows it has laid out.
 */
@Config(qualifiers = "h2000dp")
public class InteractionJobsTest extends AppTestBase {

    @Test
    public void like() {
        MainActivity main = launch(MainActivity.class, new Intent());
        View root = win(main);
        // Both rows must be laid out before either is clicked, because `row` returns null for a
        // row that is not shown yet.
        waitFor("joke rows", () -> row(root, R.id.item_joke_root, "导航说") != null && row(root, R.id.item_joke_root, "老师") != null);
        // a double tap sends two likes: one counts, the server refuses the other
        View row = row(root, R.id.item_joke_root, "导航说");
        row.findViewById(R.id.bottom_bar_praise_container).performClick();
        row.findViewById(R.id.bottom_bar_praise_container).performClick();
        // Waiting on both conditions together does not depend on which of the two answers comes
        // back first.
        waitFor("liked", () -> "8".equals(text(row, R.id.bottom_bar_praise_tv)) && "点赞太频繁了！".equals(ShadowToast.getTextOfLatestToast()));
        // `drawableOf` compares the resource a drawable was created from, so this checks which
        // icon is shown rather than its pixels.
        assertEquals(R.drawable.item_like_pressed, drawableOf(row.findViewById(R.id.bottom_bar_agree_iv)));
        // the recommend list, open beside it, shows the new count
        ((RecyclerView) findAll(root, R.id.home_tab_recycleview).get(0)).scrollToPosition(6);
        waitFor("recommend row", () -> row(root, R.id.item_recom_joke_root, "导航说") != null);
        View recommendRow = row(root, R.id.item_recom_joke_root, "导航说");
        assertEquals("8", text(recommendRow, R.id.item_recom_joke_praise_count));
        assertEquals(R.drawable.recom_praise_press, drawableOf(recommendRow.findViewById(R.id.item_recom_joke_praise)));

        // from the detail page
        row(root, R.id.item_joke_root, "老师").performClick();
        // The row click opens this detail page.
        JokeDetailActivity detail = launchStarted(JokeDetailActivity.class);
        View detailRoot = win(detail);
        waitFor("joke", () -> texts(detailRoot).contains("小西"));
        detail.findViewById(R.id.bottom_bar_praise_container).performClick();
        waitFor("detail liked", () -> "1".equals(text(detailRoot, R.id.bottom_bar_praise_tv)));
        assertEquals(R.drawable.item_like_pressed, drawableOf(detail.findViewById(R.id.bottom_bar_agree_iv)));
        // The home row stays alive under the detail page and must update without being reloaded.
        waitFor("home row follows", () -> "1".equals(text(row(root, R.id.item_joke_root, "老师"), R.id.bottom_bar_praise_tv)));

        // both likes are remembered when the list loads again
        View again = launch(MainActivity.class, new Intent()).getWindow().getDecorView();
        waitFor("rows again", () -> row(again, R.id.item_joke_root, "导航说") != null && row(again, R.id.item_joke_root, "老师") != null);
        for (String joke : new String[]{"导航说", "老师"}) {
            assertEquals(R.drawable.item_like_pressed, drawableOf(row(again, R.id.item_joke_root, joke).findViewById(R.id.bottom_bar_agree_iv)));
        }
        // The count of 8 from the first like is kept; it is not reset to the server's value.
        assertEquals("8", text(row(again, R.id.item_joke_root, "导航说"), R.id.bottom_bar_praise_tv));
    }

    @Test
    public void favourites() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_collect).performClick();
        // The favourites list must be empty at the start, so the later count of four is exact.
        waitFor("empty view", () -> main.findViewById(R.id.collection_tab_nothing).isShown());

        Navigator.openJokeDetail(main, "1004", false);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("joke", () -> texts(win(joke)).contains("小东"));
        joke.findViewById(R.id.bottom_bar_collect_container).performClick();
        // The label is checked without waiting, so the detail page changes it as soon as it is
        // clicked.
        assertEquals("已收藏", text(win(joke), R.id.bottom_bar_collect_tv));

        Navigator.openPictureDetail(main, "1101", 0);
        // Opening a picture set can first show the confirmation dialog, which is accepted here
        // before the detail page is taken.
        confirmIfAsked();
        Activity picture = launchStarted(PictureDetailActivity.class);
        waitFor("picture set", () -> texts(win(picture)).contains("今日囧图"));
        picture.findViewById(R.id.activity_picture_detail_collect_iv).performClick();
        assertEquals(R.drawable.collection_press, drawableOf(picture.findViewById(R.id.activity_picture_detail_collect_iv)));

        Navigator.openVideoDetail(main, "1201", "3", false);
        Activity video = launchStarted(VideoDetailActivity.class);
        waitFor("video", () -> texts(win(video)).contains("原创: 办公室的早晨"));
        video.findViewById(R.id.bottom_bar_collect_container).performClick();
        assertEquals("已收藏", text(win(video), R.id.bottom_bar_collect_tv));

        Navigator.openHaHaDetailWithCategory(main, "1401", "note", "2");
        Activity note = launchStarted(HaHaAndNoteDetailActivity.class);
        // the menu shows once the note has loaded
        waitFor("note", () -> win(note).findViewById(R.id.nav_other).isShown());
        win(note).findViewById(R.id.nav_other).performClick();
        // The note page's menu is a popup window and not part of the activity's window, so it is
        // read from the application shadow.
        View menu = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.popwindow_collect).performClick();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.main_tab_home).performClick();
        // Leaving the tab and coming back makes the list show the favourites added on the detail
        // pages.
        main.findViewById(R.id.main_tab_collect).performClick();
        RecyclerView list = main.findViewById(R.id.collection_tab_recycleview);
        waitFor("four favourites", () -> list.getAdapter().getItemCount() == 4);
        assertFalse(main.findViewById(R.id.collection_tab_nothing).isShown());
        // newest first; each opens its detail and leaves the tab when un-collected
        String[][] expected = {{"1401", "每日一笑: 周一", "HaHaAndNote"}, {"1201", "办公室的早晨", "Video"},
                {"1101", "今日囧图", "Picture"}, {"1004", "导航说", "Joke"}};
        // Each pass checks child 0, because removing the head row moves the next favourite to the
        // top; `left` runs 3, 2, 1, 0.
        for (int i = 0; i < 4; i++) {
            // The count is copied into a local because the lambda in `waitFor` may only capture
            // effectively final values.
            int left = 3 - i;
            View first = list.getChildAt(0);
            assertTrue(texts(first).toString(), texts(first).toString().contains(expected[i][1]));
            first.performClick();
            confirmIfAsked();
            // `getNextStartedActivity` returns the intent started by the row click, so the target
            // class and its `id` extra can be checked.
            Intent opened = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
            assertTrue(opened.getComponent().getClassName().endsWith(expected[i][2] + "DetailActivity"));
            assertEquals(expected[i][0], opened.getStringExtra("id"));
            // The row's own collect button removes the favourite, and the list must drop it while
            // the tab stays open.
            first.findViewById(R.id.bottom_bar_collect_container).performClick();
            waitFor("removed", () -> list.getAdapter().getItemCount() == left);
        }
        assertTrue(main.findViewById(R.id.collection_tab_nothing).isShown());
    }

    @Test
    public void uncollectOnADetailPageLeavesTheOpenTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openPictureDetail(main, "1101", 0);
        confirmIfAsked();
        Activity picture = launchStarted(PictureDetailActivity.class);
        waitFor("picture set", () -> texts(win(picture)).contains("今日囧图"));
        // The same icon is clicked twice, once to collect and once to un-collect, while the
        // favourites tab is open.
        View collect = picture.findViewById(R.id.activity_picture_detail_collect_iv);
        collect.performClick();
        main.findViewById(R.id.main_tab_collect).performClick();
        RecyclerView list = main.findViewById(R.id.collection_tab_recycleview);
        waitFor("the favourite", () -> list.getAdapter().getItemCount() == 1);
        collect.performClick();
        waitFor("removed from the open tab", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void share() {
        // The shared link must point at the test server, with the item id as a query parameter.
        String link = server.getUrl() + "/api/index-share.html?id=1002";
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openJokeDetail(main, "1002", false);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("joke", () -> texts(win(joke)).contains("阿北"));
        String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME, QZone.NAME};
        // `buttons[i]` is the sheet button for `platforms[i]`; the two arrays must stay in the
        // same order.
        int[] buttons = {R.id.share_weixin, R.id.share_moment, R.id.share_qq, R.id.share_sina_microblog, R.id.share_qqzone};
        for (int i = 0; i < platforms.length; i++) {
            Platform.ShareParams params = shareThrough(joke.findViewById(R.id.bottom_bar_share_container), platforms[i], buttons[i]);
            // Some platforms are given the link as `url` and others as `titleUrl`, so whichever is
            // set is compared.
            assertEquals(link, params.getUrl() != null ? params.getUrl() : params.getTitleUrl());
            // Only the opening of the shared text is checked.
            assertTrue(params.getText(), params.getText().startsWith("周末的计划: 早起跑步。实际完成: 早起"));
            assertEquals(server.getUrl() + "/img/joke-1002-thumb-320x240.jpg", params.getImageUrl());
        }
        joke.findViewById(R.id.bottom_bar_share_container).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The cancel button must close the sheet without sharing.
        sheet.findViewById(R.id.share_cancel).performClick();
        assertFalse(sheet.isShowing());

        // from a row of the 收藏 tab
        Navigator.openVideoDetail(main, "1201", "3", false);
        Activity video = launchStarted(VideoDetailActivity.class);
        waitFor("video", () -> texts(win(video)).contains("原创: 办公室的早晨"));
        video.findViewById(R.id.bottom_bar_collect_container).performClick();
        main.findViewById(R.id.main_tab_collect).performClick();
        RecyclerView list = main.findViewById(R.id.collection_tab_recycleview);
        // `getChildCount` counts laid-out rows, so the row exists as a view before its button is
        // clicked.
        waitFor("favourite", () -> list.getChildCount() == 1);
        Platform.ShareParams params = shareThrough(list.getChildAt(0).findViewById(R.id.bottom_bar_share_container), QQ.NAME, R.id.share_qq);
        // From a favourite row, QQ gets the link as `titleUrl` and the title as its text.
        assertEquals(server.getUrl() + "/api/index-share.html?id=1201", params.getTitleUrl());
        assertEquals("原创: 办公室的早晨", params.getText());
        assertEquals(server.getUrl() + "/img/video-1201-320x180.jpg", params.getImageUrl());
    }

    /** Opens the share sheet with button, shares to one platform and returns what it was given. */
    static Platform.ShareParams shareThrough(View button, String platform, int platformButton) {
        button.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The params held before the click are kept, so `assertNotSame` proves this click set new
        // ones; it does not return ones left over from an earlier share in the same loop.
        Platform.ShareParams before = ShareSDK.getPlatform(platform).getShareParams();
        sheet.findViewById(platformButton).performClick();
        // Choosing a platform must close the sheet.
        waitFor("sheet closed", () -> !sheet.isShowing());
        assertNotSame(before, ShareSDK.getPlatform(platform).getShareParams());
        return ShareSDK.getPlatform(platform).getShareParams();
    }

    @Test
    public void comments() throws Exception {
        // Twenty-one comments are posted for 1003 straight through the API before the UI starts,
        // which is more than the first page holds.
        for (int i = 1; i <= 21; i++) {
            post("comment-add", "id=1003&type=1&content=" + i + "楼");
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openJokeDetail(main, "1002", true);
        Activity empty = launchStarted(JokeDetailActivity.class);
        // Item 1002 has no comments, so its page shows the empty view.
        waitFor("empty view", () -> empty.findViewById(R.id.include_commnet_no_commnet_ll).isShown());

        // newest first, the next page at the end
        Navigator.openJokeDetail(main, "1003", true);
        Activity many = launchStarted(JokeDetailActivity.class);
        RecyclerView list = many.findViewById(R.id.fragment_commnet_recyclerView);
        waitFor("first page", () -> contents(many).size() > 0);
        assertEquals("21楼", contents(many).get(0));
        waitFor("second page", () -> {
            // The condition scrolls on every poll, so each failed check scrolls further and can
            // trigger the next page load until "1楼" appears.
            list.scrollBy(0, 2000);
            return contents(many).contains("1楼");
        });
        // One adapter item is not a comment, so 22 items hold all 21 comments.
        assertEquals(21, list.getAdapter().getItemCount() - 1);

        // hot ones first, then newest
        Navigator.openJokeDetail(main, "1001", true);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("comments", () -> contents(joke).size() == 10);
        assertEquals(Arrays.asList("北极没有企鹅!", "半夜笑出声", "我就是那只熊。", "早上好"), contents(joke).subList(0, 4));

        // posting: empty and over 200 are refused, a comment shows below the hot ones at once
        EditText input = (EditText) shown(joke, R.id.comment_bar_et);
        View send = shown(joke, R.id.comment_bar_send);
        send.performClick();
        // This builds a string of 201 identical characters from 201 NUL characters, one over the
        // 200 limit.
        input.setText(new String(new char[201]).replace('\0', '哈'));
        // The toast is reset so the assertion below reads the toast from the second send only, not
        // anything left by the empty send.
        ShadowToast.reset();
        send.performClick();
        assertEquals("评论字数不能超过200字！", ShadowToast.getTextOfLatestToast());
        input.setText("我也来一句");
        send.performClick();
        waitFor("posted", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Index 3 is right after the three hot comments checked above, which pushes "早上好" down one
        // place.
        assertEquals("我也来一句", contents(joke).get(3));
        View mine = row(win(joke), R.id.item_comment_root, "我也来一句");
        // The new row must show these four texts in this order, straight after posting.
        assertEquals(Arrays.asList("匿名网友", "临时评论", "我也来一句", "今天"), texts(mine.findViewById(R.id.item_comment_container)));
        // `serverComments` confirms the post reached the server, not only the local list.
        assertEquals(8, serverComments("1001"));

        // liking a comment counts it
        View top = row(win(joke), R.id.item_comment_root, "北极没有企鹅!");
        top.findViewById(R.id.item_comment_agree_container).performClick();
        // The count goes from the server's value to "10" with the pressed icon.
        waitFor("comment liked", () -> "10".equals(text(top, R.id.item_comment_agree_count)));
        assertEquals(R.drawable.item_like_pressed, drawableOf(top.findViewById(R.id.item_comment_agree_iv)));

        // the posted comment is still shown, with the same author, when the list loads again
        Navigator.openJokeDetail(main, "1001", true);
        Activity again = launchStarted(JokeDetailActivity.class);
        waitFor("comments again", () -> contents(again).size() > 4);
        View cached = row(win(again), R.id.item_comment_root, "临时评论");
        // After the reload, the posted comment keeps the same four texts.
        assertEquals(Arrays.asList("匿名网友", "临时评论", "我也来一句", "今天"), texts(cached.findViewById(R.id.item_comment_container)));
        // The comment like from earlier is still shown as pressed after the reload.
        assertEquals(R.drawable.item_like_pressed, drawableOf(row(win(again), R.id.item_comment_root, "北极没有企鹅!").findViewById(R.id.item_comment_agree_iv)));
    }

    @Test
    public void replies() {
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openJokeDetail(main, "1001", true);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("comments", () -> contents(joke).size() == 10);
        row(win(joke), R.id.item_comment_root, "北极没有企鹅!").performClick();
        ReplyDetailActivity replies = launchStarted(ReplyDetailActivity.class);
        // The list holds the comment itself followed by its three replies, which matches the "( 3
        // )" count.
        waitFor("replies", () -> contents(replies).size() == 4);
        assertEquals(Arrays.asList("北极没有企鹅!", "欢迎来北极。", "我迷路了。", "企鹅在南极。"), contents(replies));
        assertEquals("共( 3 )条", ((TextView) shown(replies, R.id.item_comment_reply_count)).getText().toString());

        ((EditText) shown(replies, R.id.comment_bar_et)).setText("南极也没有熊");
        shown(replies, R.id.comment_bar_send).performClick();
        waitFor("replied", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()) && contents(replies).size() == 5);
        // The new reply goes to index 1, straight after the comment it answers and above the older
        // replies.
        assertEquals("南极也没有熊", contents(replies).get(1));
        assertEquals("共( 4 )条", ((TextView) shown(replies, R.id.item_comment_reply_count)).getText().toString());

        // liking the comment here counts it in the list it came from too
        View comment = row(win(replies), R.id.item_comment_root, "北极没有企鹅!");
        comment.findViewById(R.id.item_comment_agree_container).performClick();
        waitFor("comment liked", () -> "10".equals(text(comment, R.id.item_comment_agree_count)));
        // The row in the joke page, which is still open, must show the same count without a
        // reload.
        waitFor("list follows", () -> "10".equals(text(row(win(joke), R.id.item_comment_root, "北极没有企鹅!"), R.id.item_comment_agree_count)));

        // the hot comments page lists the item's comments by likes
        shown(joke, R.id.item_comment_more).performClick();
        HotCommetActivity hot = launchStarted(HotCommetActivity.class);
        // This page lists seven comments for the item; the first five are checked in order of
        // likes.
        waitFor("hot comments", () -> contents(hot).size() == 7);
        assertEquals(Arrays.asList("北极没有企鹅!", "半夜笑出声", "我就是那只熊。", "谢谢大家捧场", "好冷。"), contents(hot).subList(0, 5));
    }

    /**
     * Returns the first visible view with the id in depth-first tree order.
     */
    static View shown(Activity activity, int id) {
        for (View v : findAll(win(activity), id)) {
            if (v.isShown()) {
                return v;
            }
        }
        // Throws an `AssertionError` with the id's resource name, so a missing view fails the test
        // with a readable message.
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * Counts the server's comments for an item by reading the `data` array of the `comment-list`
     * answer for type 1.
     */
    static int serverComments(String id) throws IOException {
        URLConnection c = new URL(server.getApiBaseUrl() + "comment-list.html?type=1&id=" + id).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data").size();
        }
    }

    /**
     * Collects the content text of every comment row in tree order, which gives the order of the
     * laid-out rows.
     */
    static List<String> contents(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View v : findAll(win(activity), R.id.item_comment_content)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getApiBaseUrl() + path).openConnection();
        // `setDoOutput(true)` makes `HttpURLConnection` send a POST carrying the form body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        // The answer is read and closed so the exchange with the server is finished before the
        // test goes on.
        c.getInputStream().close();
    }

    // ---------------------------------------------------------------- helpers

    static List<View> findAll(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(findAll(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** The shown view with the id whose texts hold text, or null. */
    static View row(View root, int id, String text) {
        for (View v : findAll(root, id)) {
            // Texts are joined with "|", so a search string cannot match across the edge between
            // two separate texts; hidden or recycled rows are skipped.
            if (v.isShown() && String.join("|", texts(v)).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Accepts the app's mobile-data confirmation, if it asks. */
    static void confirmIfAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This does nothing unless the latest dialog is showing and holds the confirm button, so
        // it can be called when no confirmation appears.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_tip_sure_btn) != null) {
            dialog.findViewById(R.id.dialog_tip_sure_btn).performClick();
        }
    }

    static View win(Activity activity) {
        // The decor view holds the activity's whole window, but not dialogs or popup windows.
        return activity.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawableOf(ImageView v) {
        // The Robolectric shadow reports the resource id the drawable was inflated from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
