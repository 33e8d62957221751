/*
 * Drives the main screen in Robolectric to check that launch, the startup update dialog and the
 * three bottom tabs show the right content, and that tab switching survives recreation. The first
 * test resolves the launcher intent, so it also proves the main activity is the entry point. It
 * then waits for the feed and the dialog, closes the dialog and only then taps the tabs. Each tap
 * is followed by idle() so queued UI work runs before the screen's texts are read. The second test
 * recreates the activity after choosing 设置 and checks that only the restored tab's content shows.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.xm_4399.baoxiaoyike.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsHomeFeedThenFavouritesAndSettings() {
        Intent intent = MyApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        // Fails before launching anything if the launcher intent names any class but MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = launch(MainActivity.class, intent);
        final View root = activity.getWindow().getDecorView();
        // The feed text arrives asynchronously from the test server, so the test polls instead of
        // asserting at once.
        waitFor("the home feed", () -> texts(root).contains("哈哈笑报 第13期"));
        // The silent update check finds the server's newer version.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
        // The close button is looked up in the dialog's own view tree, not under the activity's
        // root.
        dialog.findViewById(R.id.ver_close).performClick();

        root.findViewById(R.id.main_tab_collect).performClick();
        idle();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("还没有收藏内容"));
        // Each assertFalse checks that the previous tab's content was hidden, not merely that the
        // new content was added.
        assertFalse(shown.contains("哈哈笑报 第13期"));

        root.findViewById(R.id.main_tab_setting).performClick();
        idle();
        shown = texts(root);
        assertTrue(shown.toString(), shown.contains("当前版本V1.0beta"));
        assertFalse(shown.contains("还没有收藏内容"));
        // Selection state is checked on both tabs, so a tab left selected from before also fails.
        assertTrue(root.findViewById(R.id.main_tab_setting).isSelected());
        assertFalse(root.findViewById(R.id.main_tab_collect).isSelected());

        root.findViewById(R.id.main_tab_home).performClick();
        idle();
        shown = texts(root);
        assertTrue(shown.contains("哈哈笑报 第13期"));
        assertFalse(shown.contains("当前版本V1.0beta"));
    }

    @Test
    public void recreatedMainScreenKeepsOneSetOfTabs() {
        // setup() runs the whole create, start and resume path, so the tab views exist before the
        // click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.main_tab_setting).performClick();
        idle();
        // recreate() replaces the activity instance, so controller.get() and the root view must be
        // fetched again afterwards.
        controller.recreate();
        idle();
        View root = controller.get().getWindow().getDecorView();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("当前版本V1.0beta"));
        // No 推荐 text means recreation did not lay the home content over the restored settings tab.
        assertFalse(shown.toString(), shown.contains("推荐"));
        assertTrue(root.findViewById(R.id.main_tab_setting).isSelected());

        root.findViewById(R.id.main_tab_collect).performClick();
        idle();
        shown = texts(root);
        assertTrue(shown.toString(), shown.contains("还没有收藏内容"));
        assertFalse(shown.toString(), shown.contains("当前版本V1.0beta"));
        // The activity is torn down here because this controller was built directly rather than
        // through launch().
        controller.pause().stop().destroy();
    }
}
