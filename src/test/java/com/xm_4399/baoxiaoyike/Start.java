/*
 * Runs the nested Run test through JUnitCore, prints each failure's trace and sets the exit code
 * from the result. Run starts whichever activity the launcher intent names and waits for more than
 * two list rows plus a dialog. It then prints the visible texts and draws pictures of the home
 * screen with its dialog and of the 收藏 and 设置 tabs. A view counts as visible only when isShown
 * holds and it has a global visible rect, and the children of a hidden view are skipped. NATIVE
 * graphics and the fixed screen qualifiers give real drawing at a set size.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: serves the server replacement on 127.0.0.1, launches the app's launcher
 * activity on Robolectric as the device would, prints what the screen shows, taps 收藏 and 设置,
 * and writes target/start-*.png. Run: mvn -B test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code, 0 or 1, lets the calling build step fail when the run fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs in Robolectric's sandbox; AppTestBase gives the server and Retrofit's device behaviour. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run extends AppTestBase {

        @Test
        public void start() throws Exception {
            Intent intent = MyApplication.getInstance().getPackageManager()
                    .getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
            System.out.println("Server " + server.getUrl() + ", launching " + intent.getComponent().getClassName());
            // Loading the class by the launcher's name launches whatever the manifest declares.
            // asSubclass throws if that class is not an Activity.
            Activity activity = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            final View root = activity.getWindow().getDecorView();
            // More than two rows means the feed has content; waiting for a dialog as well lets the
            // startup update dialog go into the first picture.
            waitFor("the home feed", () -> shownListRows(root) > 2 && ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Settling before printing gives late images and replies time to show in both the text
            // and the picture.
            settle();
            print("首页", root);
            System.out.println("Dialog: " + shownTexts(dialog.getWindow().getDecorView()));
            save(root, dialog, "start-home.png");

            // The dialog is closed before the tab taps, and save gets null for the tabs, so those
            // pictures have no dialog.
            dialog.findViewById(R.id.ver_close).performClick();
            for (int id : new int[]{R.id.main_tab_collect, R.id.main_tab_setting}) {
                TextView tab = root.findViewById(id);
                tab.performClick();
                settle();
                print(tab.getText().toString(), root);
                save(root, null, id == R.id.main_tab_collect ? "start-collect.png" : "start-setting.png");
            }
        }

        /** Lets images and late replies arrive. */
        private static void settle() {
            final long end = System.currentTimeMillis() + 2000;
            // The condition ignores the screen and turns true only after 2000 ms, so waitFor's
            // polling fills the time.
            waitFor("settling", () -> System.currentTimeMillis() > end);
        }

        /**
         * Counts the attached children of each RecyclerView on screen without recursing into them,
         * so lists nested inside rows are not counted.
         */
        private static int shownListRows(View view) {
            if (!isOnScreen(view)) {
                return 0;
            }
            if (view instanceof RecyclerView) {
                return ((RecyclerView) view).getChildCount();
            }
            int rows = 0;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows += shownListRows(((ViewGroup) view).getChildAt(i));
                }
            }
            return rows;
        }

        private static boolean isOnScreen(View view) {
            // isShown needs the view and every ancestor to be visible, and getGlobalVisibleRect is
            // false when no part of the view lies within the screen.
            return view.isShown() && view.getGlobalVisibleRect(new Rect());
        }

        /** The texts a user sees: shown and within the screen. */
        private static List<String> shownTexts(View root) {
            List<String> out = new ArrayList<>();
            collectShown(root, out);
            return out;
        }

        private static void collectShown(View view, List<String> out) {
            if (!isOnScreen(view)) {
                return;
            }
            // TextViews with empty text are skipped, so the printed list holds only visible words.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectShown(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }

        private static void print(String tab, View root) {
            System.out.println("Screen (" + tab + "): " + shownTexts(root));
        }

        /** Draws the screen, with the dialog (if any) dimmed over it in the middle, into target/name. */
        private static void save(View root, Dialog dialog, String name) throws IOException {
            // The root must already be laid out, because a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill makes areas the views leave undrawn show white instead of transparent
            // in the PNG.
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            if (dialog != null) {
                View window = dialog.getWindow().getDecorView();
                // 0x99000000 is black at alpha 0x99 (153 of 255, about 60%), which dims the screen
                // under the dialog.
                canvas.drawColor(0x99000000);
                // This centres the dialog. For example, at 360dp on xhdpi the root is 720 px wide,
                // so a 600 px dialog is shifted by (720 - 600) / 2 = 60.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            // The path is relative to the working directory, so the file lands in target only when
            // the run starts from the project root.
            File file = new File("target", name);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        }
    }
}
