/*
 * Runs the settings tab's jobs end to end against the test server: measuring and clearing the
 * image cache, checking for and downloading an update up to the install offer, reporting failed
 * downloads, sending feedback and showing the about page. updateDialogs and latestToast are also
 * used by SettingsRulesTest, and this class uses that class's manualCheck in turn. An update
 * dialog is recognised by its ver_txt view, which keeps progress and install dialogs out of the
 * count. Tests that stop the server or serve altered data do so just before the step whose reply
 * they want to change.
 */
package com.xm_4399.baoxiaoyike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;
import com.xm_4399.baoxiaoyike.ui.setting.activity.AboutUsActivity;
import com.xm_4399.baoxiaoyike.ui.setting.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends AppTestBase {

    /** Launches the main screen and switches to the 设置 tab. */
    MainActivity openSettings() {
        MainActivity activity = launch(MainActivity.class, new Intent());
        activity.findViewById(R.id.main_tab_setting).performClick();
        idle();
        return activity;
    }

    /** The image files in Glide's disk cache (its journal aside). */
    static List<File> cachedImages(File cache) {
        // Glide's disk cache keeps journal files beside its entries, so skipping names that start
        // with journal leaves only the cached images.
        File[] files = cache.listFiles((dir, name) -> !name.startsWith("journal"));
        // listFiles returns null while the directory does not exist yet; that counts as no images,
        // so callers that wait simply keep polling.
        return files == null ? Arrays.asList() : Arrays.asList(files);
    }

    /** The update dialogs shown so far. */
    static List<Dialog> updateDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only the update dialog layout has ver_txt, so list positions count update dialogs
            // alone; for example, index 1 is the second update dialog shown.
            if (d.findViewById(R.id.ver_txt) != null) {
                out.add(d);
            }
        }
        return out;
    }

    /** The text of the latest toast, plain or with the app's custom layout. */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            // Returning null when no toast exists lets callers such as
            // "提交失败！".equals(latestToast()) just get false while they wait.
            return null;
        }
        // The app's custom toast keeps its text in custom_toast_layout_text, which
        // getTextOfLatestToast does not read, so the custom view is checked first.
        if (toast.getView() != null && toast.getView().findViewById(R.id.custom_toast_layout_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.custom_toast_layout_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // image_manager_disk_cache is Glide's default disk cache folder under the app's cache
        // directory.
        final File cache = new File(MyApplication.getInstance().getCacheDir(), "image_manager_disk_cache");
        MainActivity activity = launch(MainActivity.class, new Intent());
        // The size check needs images on disk already, so the test waits for the home feed's
        // downloads before it opens settings.
        waitFor("home images in Glide's disk cache", () -> cachedImages(cache).size() > 0);
        activity.findViewById(R.id.main_tab_setting).performClick();
        idle();
        TextView size = activity.findViewById(R.id.setting_clear_tv);
        TextView version = activity.findViewById(R.id.setting_version_tv);
        assertEquals("当前版本V1.0beta", version.getText().toString());
        String shown = size.getText().toString();
        // Ending in KB and not starting with 0.0 means a nonzero size under a megabyte, going by
        // formatFileSize's units in fileSizeUnits.
        assertTrue(shown, shown.endsWith("KB") && !shown.startsWith("0.0"));

        // Images still in flight may be cached after the clear; what was cached before must go.
        final List<File> cached = cachedImages(cache);
        activity.findViewById(R.id.settings_clear_ll).performClick();
        // The toast repeats the size shown before the clear, so it is read straight after the
        // click, before anything else can raise a toast.
        assertEquals("清理缓存" + shown, latestToast());
        assertEquals("0.0 KB", size.getText().toString());
        // Deletion can finish later than the label update, so the test waits until every file in
        // the snapshot is gone.
        waitFor("disk cache emptied", () -> cached.stream().noneMatch(File::exists));
    }

    @Test
    public void checkForUpdateDownloadsAndOffersInstall() {
        MainActivity activity = launch(MainActivity.class, new Intent());
        // The silent check at launch shows one update dialog; closing it makes the manual check's
        // dialog the second one.
        waitFor("update dialog at start", () -> updateDialogs().size() == 1);
        updateDialogs().get(0).findViewById(R.id.ver_close).performClick();
        activity.findViewById(R.id.main_tab_setting).performClick();
        activity.findViewById(R.id.setting_check_up).performClick();
        assertEquals("正在检查最新版本", latestToast());
        waitFor("update dialog", () -> updateDialogs().size() == 2);
        Dialog dialog = updateDialogs().get(1);
        assertTrue(dialog.isShowing());
        assertEquals("V1.1", ((TextView) dialog.findViewById(R.id.ver_txt)).getText().toString());
        assertEquals("1.修复评论列表\n2.优化图片加载", ((TextView) dialog.findViewById(R.id.ver_info)).getText().toString());

        dialog.findViewById(R.id.ver_btn).performClick();
        // The download button closes the update dialog and opens a ProgressDialog in its place.
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A ProgressDialog is an AlertDialog, so the install offer is recognised as a latest
        // AlertDialog that is no longer the progress dialog.
        waitFor("install offer", () -> !progress.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != progress);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(install.isShowing());
        assertEquals("立即安装", install.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Update type "1" lets the user postpone.
        assertEquals("稍后安装", install.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Tapping 立即安装 must start a view intent that carries the downloaded file and the
        // package-archive MIME type.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        File apk = new File(started.getData().getPath());
        assertEquals("update-2.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // The progress numbers are shown as KB.
        assertEquals(apk.length() / 1024, progress.getMax());
    }

    @Test
    public void failedUpdateDownloadIsReported() throws Exception {
        // The package is missing on the server (404), then the server is unreachable.
        JsonObject data = shippedData();
        // Points the package URL at a path the server does not serve, which yields the 404. The
        // {host} placeholder is kept in the form the shipped data uses.
        data.getAsJsonObject("version").addProperty("u", "{host}/missing/update-2.apk");
        // The data is served before launch, so the silent check at start already reads the changed
        // URL.
        serveData(data);
        MainActivity activity = launch(MainActivity.class, new Intent());
        waitFor("update dialog at start", () -> updateDialogs().size() == 1);
        // The first download starts from the startup dialog while the server is still up, so it
        // fails on the 404.
        updateDialogs().get(0).findViewById(R.id.ver_btn).performClick();
        downloadFails();
        activity.findViewById(R.id.main_tab_setting).performClick();
        // The manual check still gets a reply, which brings up the second update dialog.
        SettingsRulesTest.manualCheck(activity);
        // The server stops only after that reply, so the second download fails on the connection
        // instead of a 404.
        server.stop();
        updateDialogs().get(1).findViewById(R.id.ver_btn).performClick();
        downloadFails();
    }

    /** The download's progress dialog closes with a failure message and no install offer. */
    static void downloadFails() {
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("progress closed", () -> !progress.isShowing());
        assertEquals("下载失败", latestToast());
        // The progress dialog still being the latest AlertDialog shows that no install offer
        // followed it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == progress);
    }

    @Test
    public void feedbackIsSentAndPageCloses() throws Exception {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.setting_feedback_ll).performClick();
        FeedBackActivity feedback = launchStarted(FeedBackActivity.class);
        EditText input = feedback.findViewById(R.id.feedback_content);
        // The spaces around the text check two things: the field keeps them after a failed send,
        // and the server receives the trimmed text.
        input.setText("  希望多一些视频  ");

        // Stopping the server first forces the failure path before the successful send.
        server.stop();
        feedback.findViewById(R.id.feedback_submit).performClick();
        waitFor("failure", () -> "提交失败！".equals(latestToast()));
        assertEquals("  希望多一些视频  ", input.getText().toString());
        // On failure the page stays open with its text, so the user can send again.
        assertFalse(feedback.isFinishing());

        restartServer();
        feedback.findViewById(R.id.feedback_submit).performClick();
        waitFor("page closed", feedback::isFinishing);
        assertEquals("提交成功！", latestToast());
        // Exactly one stored entry shows that the failed attempt recorded nothing on the server.
        assertEquals(1, server.getFeedback().size());
        assertEquals("201", server.getFeedback().get(0).get("id").getAsString());
        assertEquals("希望多一些视频", server.getFeedback().get(0).get("content").getAsString());
        // Feedback leaves no temporary comment behind.
        assertEquals(0, DaoProvider.getCommentRepository().loadAll().size());
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.setting_about_us_ll).performClick();
        AboutUsActivity about = launchStarted(AboutUsActivity.class);
        // The about page's version text is shorter than the V1.0beta shown in settings; each is
        // checked as it stands.
        assertEquals("爆笑一刻V1.0", ((TextView) about.findViewById(R.id.settings_about_version_number)).getText().toString());
    }
}
