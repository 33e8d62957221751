/*
 * Checks the rules behind what settings shows: size formatting, download progress percentages,
 * when the silent startup check shows an update dialog, and what a manual check reports for each
 * server reply. Scenarios are built by restarting the server with the version record's x and v
 * fields changed. The tests' own comments treat x as the update type and v as the server's
 * version. serveVersion sets up each scenario and manualCheck taps and waits. SettingsJobsTest
 * also calls manualCheck.
 */
package com.xm_4399.baoxiaoyike;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.xm_4399.baoxiaoyike.ui.main.MainActivity;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.download.DownloadProgressListener;
import com.xm_4399.baoxiaoyike.utils.download.ProgressResponseBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsRulesTest extends AppTestBase {

    /** Restarts the server on its port with the shipped data, its version record's x and v replaced. */
    static void serveVersion(String x, String v) throws IOException {
        JsonObject data = shippedData();
        data.getAsJsonObject("version").addProperty("x", x);
        data.getAsJsonObject("version").addProperty("v", v);
        serveData(data);
    }

    /** Taps 检查更新 on the settings tab and waits until the reply has been handled. */
    static String manualCheck(MainActivity activity) {
        activity.findViewById(R.id.setting_check_up).performClick();
        // The check first toasts 正在检查最新版本. The wait ends when another toast replaces it, or when
        // that toast is cancelled, which is how a check that ends without a message still counts
        // as done.
        waitFor("check finished", () -> !"正在检查最新版本".equals(SettingsJobsTest.latestToast())
                || shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // The result is the checking toast's own text when no newer message appeared, as with type
        // 3 in manualCheckOutcomes.
        return SettingsJobsTest.latestToast();
    }

    @Test
    public void fileSizeUnits() {
        // Inputs are bytes. 512 gives 0.5 KB with one decimal and a space, while 1536 = 1.5 × 1024
        // gives 1.50KB with two decimals and no space.
        assertEquals("0.0 KB", StringFormatter.formatFileSize(0));
        assertEquals("0.5 KB", StringFormatter.formatFileSize(512));
        assertEquals("1.50KB", StringFormatter.formatFileSize(1536));
        // 3145728 = 3 × 1024², so it is reported as 3.00MB.
        assertEquals("3.00MB", StringFormatter.formatFileSize(3145728));
        assertEquals("1.50GB", StringFormatter.formatFileSize(1.5 * 1024 * 1024 * 1024));
    }

    @Test
    public void downloadProgressPercent() throws IOException {
        final List<Long> percents = new ArrayList<>();
        // Reads from the 200-byte buffer are capped at 100 bytes each, so the body is consumed in
        // exactly two chunks.
        Source halves = new ForwardingSource(new Buffer().write(new byte[200])) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                return super.read(sink, Math.min(byteCount, 100));
            }
        };
        // The declared length of 200 is the total for the percentages: after 100 bytes the
        // listener gets 100 × 100 / 200 = 50, and after 200 it gets 100.
        ResponseBody body = new ProgressResponseBody(ResponseBody.create(null, 200, Okio.buffer(halves)),
                new DownloadProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long downBytes, long percent) {
                        percents.add(percent);
                    }
                });
        body.bytes();
        // subList(0, 2) checks only the first two callbacks and leaves any later one unchecked.
        assertEquals(Arrays.asList(50L, 100L), percents.subList(0, 2));
    }

    @Test
    public void silentCheckShowsDialogOncePerVersion() throws IOException {
        launch(MainActivity.class, new Intent());
        waitFor("update dialog at start", () -> SettingsJobsTest.updateDialogs().size() == 1);
        // The dialog is dismissed directly here; the close button is not needed to record that
        // this version was shown.
        SettingsJobsTest.updateDialogs().get(0).dismiss();

        // A second start with the same version stays silent; a manual check still shows it.
        MainActivity second = launch(MainActivity.class, new Intent());
        second.findViewById(R.id.main_tab_setting).performClick();
        manualCheck(second);
        // A total of two means the second launch added no dialog and the manual check added one.
        assertEquals(2, SettingsJobsTest.updateDialogs().size());

        // Raising v to 3 gives a version not shown before, so a fresh launch's silent check must
        // add a third dialog.
        serveVersion("1", "3");
        launch(MainActivity.class, new Intent());
        waitFor("update dialog for the newer version", () -> SettingsJobsTest.updateDialogs().size() == 3);
    }

    @Test
    public void manualCheckOutcomes() throws IOException {
        // Update type "3": no dialog and no message after the checking toast.
        serveVersion("3", "2");
        MainActivity activity = launch(MainActivity.class, new Intent());
        activity.findViewById(R.id.main_tab_setting).performClick();
        idle();
        // No newer message means manualCheck returns the checking toast itself.
        assertEquals("正在检查最新版本", manualCheck(activity));
        assertEquals(0, SettingsJobsTest.updateDialogs().size());

        // The server's version is the app's own (1).
        serveVersion("1", "1");
        // The same activity is reused; only the server's reply changes between checks.
        assertEquals("当前已是最新版本", manualCheck(activity));
        assertEquals(0, SettingsJobsTest.updateDialogs().size());

        // The server is unreachable.
        server.stop();
        assertEquals("检查版本失败", manualCheck(activity));
        assertEquals(0, SettingsJobsTest.updateDialogs().size());
    }
}
