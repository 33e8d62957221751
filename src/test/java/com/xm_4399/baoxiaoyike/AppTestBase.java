package com.xm_4399.baoxiaoyike;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.GlideReset;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.data.DatabaseHolder;
import com.xm_4399.baoxiaoyike.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement on 127.0.0.1, with an empty local store, and
 * with Retrofit delivering its callbacks on the main looper as it does on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static int port;
    protected static ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    static {
        // Retrofit chooses its Android platform (main-thread callbacks) from java.vm.name once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ApiServer(port);
        port = server.getPort();
        System.setProperty("baoxiaoyike.server", server.getUrl());
        for (Class<?> type : new Class<?>[]{DatabaseHolder.class, DaoProvider.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // A fresh install: new HTTP clients, so no earlier test's cached pages are served.
        Field clients = ApiClient.class.getDeclaredField("clients");
        clients.setAccessible(true);
        ((SparseArray<?>) clients.get(null)).clear();
        DatabaseHolder.init(MyApplication.getInstance());
        GlideReset.reset();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /** Restarts the server on the same port, with its data as shipped. */
    protected static void restartServer() throws IOException {
        server.stop();
        server = new ApiServer(port);
    }

    /** The server's data file as shipped, to change and hand to serveData. */
    protected static JsonObject shippedData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DATA)), "UTF-8")).getAsJsonObject();
    }

    /** Restarts the server on the same port, serving the given data. */
    protected static void serveData(JsonObject data) throws IOException {
        File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server.stop();
        server = new ApiServer(port, file);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Launches the activity the app last started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchStarted(Class<T> expected) {
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return launch(expected, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; network replies arrive meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every shown text in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
