/*
 * Tests the rules behind the interaction features below the screens: what `LikeHelper` and
 * `CommentHelper` do on success, refusal and failure; how cached comments merge with server pages
 * and expire; how comment and reply lists react to failed loads; request cancellation; how
 * favourites of each kind are shown; the database upgrade; and relative times. State is seeded
 * directly through the `DaoProvider` repositories and the API. Several tests break the network on
 * purpose, either with `server.stop()` or with `replaceServer`, which answers on the server's port
 * with fixed responses; `stopReplacement` shuts that down after each test. The view helpers come
 * from `InteractionJobsTest`.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.data.DatabaseHelper;
import com.xm_4399.baoxiaoyike.entity.EventBusTemporaryComment;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.greendao.Comment;
import com.xm_4399.baoxiaoyike.ui.comment.CommentFragment;
import com.xm_4399.baoxiaoyike.ui.comment.ReplyDetailActivity;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.jokedetail.JokeDetailActivity;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Okio;

import static com.xm_4399.baoxiaoyike.InteractionJobsTest.contents;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.drawableOf;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.findAll;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.post;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.row;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.text;
import static com.xm_4399.baoxiaoyike.InteractionJobsTest.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class InteractionRulesTest extends AppTestBase {

    /**
     * Server started by `replaceServer` on the main server's port; null when none is running.
     */
    private MockWebServer replacement;

    @Test
    public void likeResultBranches() throws Exception {
        // Plain views that belong to no activity are enough, because `LikeHelper` works on the
        // views it is given.
        ImageView icon = new ImageView(MyApplication.getInstance());
        TextView count = new TextView(MyApplication.getInstance());
        List<String> liked = new ArrayList<>();
        // Only the new counts are recorded; the listener's second argument is ignored.
        LikeHelper.LikeListener listener = (newCount, ok) -> liked.add(newCount);

        LikeHelper.likeItem("1001", "12", icon, count, listener);
        waitFor("liked", () -> liked.size() == 1);
        // The count passed in, "12", comes back one higher, and the same value is written to the
        // view and to the `Agree` row.
        assertEquals("13", liked.get(0));
        assertEquals("13", count.getText().toString());
        assertEquals(R.drawable.item_like_pressed, drawableOf(icon));
        assertEquals("13", DaoProvider.getAgreeRepository().findById("1001").getAgree_count());

        LikeHelper.likeItem("1001", "13", icon, count, listener);
        waitFor("too often", () -> "点赞太频繁了！".equals(ShadowToast.getTextOfLatestToast()));
        LikeHelper.likeItem("999999", "0", icon, count, listener);
        waitFor("unknown item", () -> "点赞失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The refused and unknown likes never reach the listener, so the list still holds just the
        // first result.
        assertEquals(Arrays.asList("13"), liked);
        assertEquals("13", DaoProvider.getAgreeRepository().findById("1001").getAgree_count());
        assertNull(DaoProvider.getAgreeRepository().findById("999999"));

        server.stop();
        ShadowToast.reset();
        // The icon is disabled first, so the assertion below shows the failure path turns it back
        // on.
        icon.setEnabled(false);
        LikeHelper.likeItem("1002", "3", icon, count, listener);
        waitFor("no server", () -> "点赞失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(icon.isEnabled());
        // A failed like stores no `Agree` row.
        assertNull(DaoProvider.getAgreeRepository().findById("1002"));
        // Brings the server back after the `stop` above.
        restartServer();
    }

    @Test
    public void commentHelperRules() throws Exception {
        List<String> results = new ArrayList<>();
        Events subscriber = new Events();
        // The subscriber captures each `EventBusTemporaryComment` posted on the default bus.
        EventBus.getDefault().register(subscriber);
        CommentHelper.CommentListener listener = new CommentHelper.CommentListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure() {
                results.add("failed");
            }
        };
        CommentHelper.postComment("1004", "1", "", listener);
        // Empty content gets neither callback; `results` stays empty until the unknown id below
        // answers, so the first wait sees size 1 with "failed".
        CommentHelper.replyComment("3001", "", listener);
        CommentHelper.postComment("999999", "1", "没有这一条", listener);
        waitFor("refused", () -> results.size() == 1);
        CommentHelper.replyComment("999999", "没有这一条", listener);
        waitFor("refused reply", () -> results.size() == 2);
        // Posting for this id with type "99" succeeds, but sends no event and caches nothing;
        // `seen` and the cache hold only the next two.
        CommentHelper.postComment("201", "99", "反馈", listener);
        waitFor("feedback", () -> results.size() == 3);
        // `before` and the current time bracket the time stored with the cached comment, which is
        // in milliseconds.
        long before = System.currentTimeMillis();
        CommentHelper.postComment("1004", "1", "新评论", listener);
        waitFor("comment", () -> results.size() == 4);
        CommentHelper.replyComment("3001", "新回复", listener);
        waitFor("reply", () -> results.size() == 5);
        EventBus.getDefault().unregister(subscriber);

        // Trace: the two empty posts add nothing, the two unknown ids give "failed", "failed", and
        // the feedback, comment and reply give "ok" three times.
        assertEquals(Arrays.asList("failed", "failed", "ok", "ok", "ok"), results);
        assertEquals(Arrays.asList("1004:新评论", "3001:新回复"), subscriber.seen);
        List<Comment> cached = DaoProvider.getCommentRepository().loadAll();
        assertEquals(2, cached.size());
        assertEquals("1004", cached.get(0).getCommentId());
        assertEquals("新评论", cached.get(0).getContent());
        long time = Long.parseLong(cached.get(0).getTime());
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals("3001", cached.get(1).getCommentId());
        // the empty ones never reached the server
        assertEquals(1, InteractionJobsTest.serverComments("1004"));

        // an error status is a failure
        replaceServer(new MockResponse().setResponseCode(500), null, null);
        CommentHelper.postComment("1004", "1", "又一条", listener);
        CommentHelper.replyComment("3001", "又一条", listener);
        // Both calls fail, so `results` grows from 5 to 7.
        waitFor("error status", () -> results.size() == 7);
        assertEquals(Arrays.asList("failed", "failed"), results.subList(5, 7));
    }

    @Test
    public void commentCacheMergeAndExpiry() throws Exception {
        long now = System.currentTimeMillis();
        // Cache times are in milliseconds: one minute old is kept and six minutes old counts as
        // stale.
        cache("1004", "刚发的", now - 60000);
        cache("1004", "过期的", now - 6 * 60000);
        cache("1003", "唯一的", now);
        cache("1001", "热评之后", now);
        cache("3001", "刚回复的", now);
        post("comment-add", "id=1004&type=1&content=第一条");
        post("comment-add", "id=1004&type=1&content=第二条");
        MainActivity main = launch(MainActivity.class, new Intent());

        // under six comments: cached ones on top; stale ones are dropped from the store
        Navigator.openJokeDetail(main, "1004", true);
        Activity few = launchStarted(JokeDetailActivity.class);
        // Trace for 1004: the fresh cached comment, then the two server comments newest first, 3
        // in all; the stale one is not shown.
        waitFor("few", () -> contents(few).size() == 3);
        assertEquals(Arrays.asList("刚发的", "第二条", "第一条"), contents(few));
        // Five rows were cached and the stale one is deleted from the store when the list loads,
        // leaving 4.
        assertEquals(4, DaoProvider.getCommentRepository().loadAll().size());

        // none on the server: only the cached one
        Navigator.openJokeDetail(main, "1003", true);
        Activity none = launchStarted(JokeDetailActivity.class);
        waitFor("none", () -> contents(none).size() == 1);
        assertEquals("唯一的", contents(none).get(0));
        // A cached comment made now falls in the first relative-time bucket.
        assertEquals("今天", text(win(none), R.id.item_comment_time));

        // six or more: cached ones right after the hot ones
        Navigator.openJokeDetail(main, "1001", true);
        Activity many = launchStarted(JokeDetailActivity.class);
        // Eleven rows are the ten server comments plus the one cached for 1001.
        waitFor("many", () -> contents(many).size() == 11);
        assertEquals(Arrays.asList("北极没有企鹅!", "半夜笑出声", "我就是那只熊。", "热评之后", "早上好"), contents(many).subList(0, 5));

        // replies: cached ones after the comment itself
        row(win(many), R.id.item_comment_root, "北极没有企鹅!").performClick();
        Activity replies = launchStarted(ReplyDetailActivity.class);
        waitFor("replies", () -> contents(replies).size() == 5);
        // Five rows are the comment, the cached reply and its three server replies.
        assertEquals(Arrays.asList("北极没有企鹅!", "刚回复的", "欢迎来北极。"), contents(replies).subList(0, 3));
    }

    @Test
    public void commentLoadFailures() throws Exception {
        for (int i = 1; i <= 21; i++) {
            post("comment-add", "id=1003&type=1&content=" + i + "楼");
        }
        // The raw "latest" list for 1001 (`ord=0`) is fetched while the server is up, so
        // `replaceServer` can hand it back later.
        String latest = Okio.buffer(Okio.source(new URL(server.getApiBaseUrl() + "comment-list.html?id=1001&type=1&ord=0").openStream())).readUtf8();
        MainActivity main = launch(MainActivity.class, new Intent());

        // a later page that fails ends the list's loading
        Navigator.openJokeDetail(main, "1003", true);
        Activity many = launchStarted(JokeDetailActivity.class);
        RecyclerView list = many.findViewById(R.id.fragment_commnet_recyclerView);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 21);
        // The first page is already loaded, so stopping the server makes only the next page fail.
        server.stop();
        waitFor("loading ended", () -> {
            list.scrollBy(0, 2000);
            // The list's footer changes to this text once loading has stopped.
            return String.join("|", texts(list)).contains("暂无更多");
        });

        // a first page that fails shows the failure view, with no loading panel over it
        Navigator.openJokeDetail(main, "1001", true);
        Activity down = launchStarted(JokeDetailActivity.class);
        waitFor("failure view", () -> down.findViewById(R.id.loading_fail_ll).isShown());
        // The loading panel must be gone from the comment fragment's view once the failure view
        // shows.
        assertFalse(texts(commentPage(down)).contains("加载中..."));
        replaceServer(new MockResponse().setResponseCode(500), null, null);
        Navigator.openJokeDetail(main, "1001", true);
        Activity error = launchStarted(JokeDetailActivity.class);
        waitFor("failure view on an error status", () -> error.findViewById(R.id.loading_fail_ll).isShown());

        // six or more latest comments show when the hot request finds none, answers an error or fails
        for (MockResponse hot : new MockResponse[]{new MockResponse().setBody("{\"result\":\"true\",\"data\":[]}"),
                new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)}) {
            // Requests with `ord=0` get the saved latest list and every other request, including
            // the hot one, gets `hot`.
            replaceServer(hot, "ord=0", latest);
            Navigator.openJokeDetail(main, "1001", true);
            Activity joke = launchStarted(JokeDetailActivity.class);
            waitFor("latest comments", () -> contents(joke).size() == 7);
            assertEquals("早上好", contents(joke).get(0));
        }
    }

    @Test
    public void replyLoadFailures() throws Exception {
        // two lines each, so the list is taller than the screen
        for (int i = 0; i < 8; i++) {
            // `%0A` is a URL-encoded newline, so each reply has two lines.
            post("comment-reply", "rid=3001&content=" + i + "楼%0A" + i + "楼");
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openJokeDetail(main, "1001", true);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("comments", () -> contents(joke).size() == 10);

        // a later page that fails ends the list's loading
        row(win(joke), R.id.item_comment_root, "北极没有企鹅!").performClick();
        Activity replies = launchStarted(ReplyDetailActivity.class);
        RecyclerView list = replies.findViewById(R.id.comment_recycleview);
        // Twelve items are the first page plus its extra rows; the server is stopped only after
        // this, so only a later page fails.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 12);
        server.stop();
        waitFor("loading ended", () -> {
            list.scrollBy(0, 2000);
            return String.join("|", texts(list)).contains("暂无更多");
        });

        // a reload after a failed first page shows what it finds
        row(win(joke), R.id.item_comment_root, "好冷。").performClick();
        Activity none = launchStarted(ReplyDetailActivity.class);
        View fail = none.findViewById(R.id.loading_fail_ll);
        waitFor("failure view", fail::isShown);
        assertFalse(texts(none.getWindow().getDecorView()).contains("加载中..."));
        restartServer();
        // After `restartServer`, the reload button must load again, and this comment has no
        // replies, so the empty view shows.
        fail.findViewById(R.id.reload).performClick();
        waitFor("empty view", () -> none.findViewById(R.id.include_commnet_no_commnet_ll).isShown());

        // a first page that answers an error shows the failure view
        replaceServer(new MockResponse().setResponseCode(500), null, null);
        row(win(joke), R.id.item_comment_root, "好冷。").performClick();
        Activity error = launchStarted(ReplyDetailActivity.class);
        waitFor("failure view on an error status", () -> error.findViewById(R.id.loading_fail_ll).isShown());
    }

    @Test
    public void requestCancelledWhenTheViewGoes() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        Navigator.openJokeDetail(main, "1001", true);
        Activity joke = launchStarted(JokeDetailActivity.class);
        waitFor("comments", () -> contents(joke).size() > 0);
        row(win(joke), R.id.item_comment_root, "北极没有企鹅!").performClick();
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        // The activity is built by hand from the started intent so its lifecycle can be driven
        // step by step.
        ActivityController<ReplyDetailActivity> replies = Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup();
        // Reflection reads the presenter's retrofit `call` while the page is live, before the
        // activity is destroyed.
        retrofit2.Call<?> call = (retrofit2.Call<?>) field(field(replies.get(), "presenter"), "call");
        replies.pause().stop().destroy();
        assertTrue(call.isCanceled());
    }

    @Test
    public void collectListMapsEachKind() {
        Collect pictures = collect("1101", "1", "今日囧图");
        pictures.setPic_count("3");
        pictures.setPicture_cover1(server.getUrl() + "/img/pic-2102-thumb-120x90.jpg");
        pictures.setPicture_cover2(server.getUrl() + "/img/pic-2101-thumb-120x160.jpg");
        Collect video = collect("1202", "5", "猫咪与纸箱");
        video.setVtime("75");
        Collect note = collect("1402", "7", "消失的蛋糕");
        note.setCate("3");
        // In this test, `mid` picks the row layout: "2" joke, "1" picture, "5" video, "4" and "7"
        // hahaandnote; "9" matches none.
        for (Collect c : new Collect[]{collect("1004", "2", "导航"), pictures, video, collect("1301", "4", "第12期"), note, collect("1500", "9", "不认识的")}) {
            DaoProvider.getCollectRepository().insert(c);
        }
        Agree agree = new Agree();
        agree.setId("1004");
        agree.setAgree_count("9");
        DaoProvider.getAgreeRepository().insert(agree);

        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_collect).performClick();
        RecyclerView list = main.findViewById(R.id.collection_tab_recycleview);
        // Six favourites are stored, but only five rows appear.
        waitFor("favourites", () -> list.getChildCount() == 5);
        View root = win(main);
        assertEquals("侦探社", text(row(root, R.id.item_hahaandnote_root, "消失的蛋糕"), R.id.item_hahaandnote_type));
        assertEquals("哈哈笑报", text(row(root, R.id.item_hahaandnote_root, "第12期"), R.id.item_hahaandnote_type));
        // A `vtime` of 75 seconds shows as 01:15, from 75 = 1×60 + 15.
        assertEquals("01:15", text(row(root, R.id.item_video_root, "猫咪与纸箱"), R.id.item_video_duration));
        View pictureRow = row(root, R.id.item_picture_root, "今日囧图");
        // Only two covers are set, so the grid holds two images even though `pic_count` is "3".
        assertEquals(2, ((RecyclerView) pictureRow.findViewById(R.id.item_picture_content_grid_iv)).getAdapter().getItemCount());
        assertEquals(R.drawable.item_like_normal, drawableOf(pictureRow.findViewById(R.id.bottom_bar_agree_iv)));
        // a local like shows as liked, with the larger count; the unknown kind is left out
        View jokeRow = row(root, R.id.item_joke_root, "导航");
        // The local `Agree` count of "9" is shown instead of the favourite's stored "1".
        assertEquals("9", text(jokeRow, R.id.bottom_bar_praise_tv));
        assertEquals(R.drawable.item_like_pressed, drawableOf(jokeRow.findViewById(R.id.bottom_bar_agree_iv)));
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void migrationKeepsRows() {
        // A separate database file keeps this upgrade away from the app's own database.
        DatabaseHelper helper = new DatabaseHelper(MyApplication.getInstance(), "upgrade.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // an older favourites table, with a column since dropped and without the newer ones
        db.execSQL("DROP TABLE \"COLLECT\"");
        // The older `COLLECT` shape has an `OLD` column and lacks `CID`.
        db.execSQL("CREATE TABLE \"COLLECT\" (\"ID\" TEXT PRIMARY KEY NOT NULL, \"MID\" TEXT, \"TITLE\" TEXT, \"OLD\" TEXT)");
        db.execSQL("INSERT INTO \"COLLECT\" VALUES (?, ?, ?, ?)", new Object[]{"1004", "2", "导航", "x"});
        db.execSQL("INSERT INTO \"AGREE\" VALUES (?, ?)", new Object[]{"1001", "13"});
        db.execSQL("INSERT INTO \"COMMENT\" (\"COMMENT_ID\", \"CONTENT\", \"TIME\") VALUES (?, ?, ?)", new Object[]{"1004", "缓存", "1"});

        helper.onUpgrade(db, 1, 2);

        // The row's values survive the upgrade, and the new `CID` column is null.
        assertEquals(Arrays.asList("1004", "2", "导航", null), firstRow(db, "SELECT ID, MID, TITLE, CID FROM COLLECT"));
        assertEquals(Arrays.asList("1001", "13"), firstRow(db, "SELECT * FROM AGREE"));
        // The cached comment keeps its `_id` of 1 as the first column.
        assertEquals(Arrays.asList("1", "1004", "缓存", "1"), firstRow(db, "SELECT * FROM COMMENT"));
        db.execSQL("INSERT INTO \"COMMENT\" (\"COMMENT_ID\") VALUES (?)", new Object[]{"1003"});
        // A row inserted after the upgrade gets `_id` 2, so numbering continues from the migrated
        // rows.
        assertEquals(Arrays.asList("2"), firstRow(db, "SELECT MAX(_id) FROM COMMENT"));
        helper.close();
    }

    @Test
    public void relativeTimeBuckets() {
        // `formatRelativeTime` takes seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        for (int hours = 0; hours < 72; hours++) {
            String expected = hours < 24 ? "今天" : hours < 48 ? "昨天" : "前天";
            // Each offset sits half an hour into its hour; for example, 30 gives 30.5 hours ago,
            // which falls in the second bucket. The test expects buckets based on hours elapsed,
            // not on calendar days.
            assertEquals(hours + ".5 hours ago", expected, StringFormatter.formatRelativeTime(now - hours * 3600 - 1800));
        }
        long older = now - 4 * 24 * 3600;
        // Four days back is past the three buckets, so a month-and-day date is expected instead.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(older * 1000)), StringFormatter.formatRelativeTime(older));
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void stopReplacement() throws IOException {
        // This runs after each test and at the start of `replaceServer`, so at most one
        // replacement runs at a time.
        if (replacement != null) {
            replacement.shutdown();
            replacement = null;
        }
    }

    /**
     * Stops the server and answers on its port: requests whose path holds key get body, the rest
     * get other.
     */
    private void replaceServer(MockResponse other, String key, String body) throws IOException {
        stopReplacement();
        // The main server is stopped to free its port for the replacement.
        server.stop();
        replacement = new MockWebServer();
        replacement.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A null key sends `other` to every request.
                return key != null && request.getPath().contains(key) ? new MockResponse().setBody(body) : other;
            }
        });
        // Binding to the same loopback port lets the app reach the replacement at the base URL it
        // already uses.
        replacement.start(InetAddress.getLoopbackAddress(), new URL(server.getUrl()).getPort());
    }

    private static View commentPage(Activity activity) {
        // The comment fragment is found by its tag, which is its class name.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()).getView();
    }

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusTemporaryComment event) {
            // Each event is recorded as "id:content", reading the content from the comment data
            // or, when that is null, from the reply data.
            seen.add(event.mId + ":" + (event.mCommentData != null ? event.mCommentData.getContent() : event.mReplyData.getContent()));
        }
    }

    private static void cache(String id, String content, long time) {
        Comment comment = new Comment();
        comment.setCommentId(id);
        comment.setContent(content);
        // The time is stored as a millisecond string, as `commentCacheMergeAndExpiry` expects.
        comment.setTime(String.valueOf(time));
        DaoProvider.getCommentRepository().insert(comment);
    }

    private static Collect collect(String id, String mid, String title) {
        Collect c = new Collect();
        c.setId(id);
        c.setMid(mid);
        c.setTitle(title);
        // Title, intro and content share one text, so `row` finds the favourite by that text in
        // any layout.
        c.setIntro(title);
        c.setContent(title);
        c.setAgree("1");
        c.setAuthor("作者");
        c.setCreate_time("1700000000");
        c.setComment_num("0");
        c.setUid("1");
        return c;
    }

    private static List<String> firstRow(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // Fails if the query returns no row; SQL NULL columns come back as null.
            assertTrue(c.moveToFirst());
            List<String> out = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.add(c.getString(i));
            }
            return out;
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // `getDeclaredField` looks only at the target's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
