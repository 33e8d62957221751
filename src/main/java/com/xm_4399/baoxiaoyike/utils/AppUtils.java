/*
 * Static helpers over Android system services and display metrics: the app's version code and
 * name, dp-to-pixel conversion, a device description string, showing and hiding the soft keyboard,
 * screen size, the device id, and clearing view references that the input method manager keeps.
 * getDeviceInfo combines getVersionName and getDeviceId through the application instance, so it
 * needs that instance to exist. The methods do not depend on one another's state.
 */
package com.xm_4399.baoxiaoyike.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xm_4399.baoxiaoyike.MyApplication;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtils {

    //获取当前的版本号
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        //得到和app相关的信息
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packInfo != null) {
                versionCode = packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    static long lastClickTime = 0;

    //dp和px的转换
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5
        // and 3 dp give 4.5 + 0.5 = 5.0, which becomes 5 px.
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }


    //获取设备的信息

    public static String getDeviceInfo() {

        String appVersion = new StringBuilder().append("AppVersion:").append(AppUtils.getVersionName(MyApplication.getInstance())).toString();

        String phoneId = new StringBuilder().append("PhoneId:").append(getDeviceId(MyApplication.getInstance())).toString();

        String osVersion = new StringBuilder().append("OS:").append(Build.VERSION.RELEASE).toString();

        String model = new StringBuilder().append("Android:").append(Build.MODEL).toString();
        // Produces "Android:<model>|PhoneId:<id>|OS:<release>|AppVersion:<name>" in that order,
        // using the application instance rather than a caller's context.
        return model + "|" + phoneId + "|" + osVersion + "|" + appVersion;

    }


    //收起软键盘

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static String getVersionName(Context context) {
        // Returns "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packInfo != null) {
                versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //显示软键盘

    public static void showKeyboard(Context context, final EditText editText) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput runs once, 200 ms later, on the Timer's own thread; cancelling inside run
        // ends that thread after the single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
                timer.cancel();

            }
        }, 200);
    }


    public static int getScreenHeight(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The height is in pixels and comes from the resources' display metrics.
        return displayMetrics.heightPixels;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id requires the phone-state permission; without it the platform
        // throws SecurityException, and that exception also reaches getDeviceInfo.
        return telephonyManager.getDeviceId();
    }

    //判断屏幕的宽度

    public static int getScreenWidth(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    // 通过反射清除输入法管理器对该 Context 中 View 的引用，避免内存泄漏
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These are names of InputMethodManager's internal fields, read by reflection; a name the
        // class lacks throws NoSuchFieldException, which is caught and printed before the loop
        // moves on.
        String[] leakViewName = new String[]{"mCurRootView", "mServedView", "mNextServedView"};

        for (String leakView : leakViewName) {
            try {
                Field leakViewField = imm.getClass().getDeclaredField(leakView);
                if (!leakViewField.isAccessible()) {
                    leakViewField.setAccessible(true);
                }
                Object leakViewObj = leakViewField.get(imm);
                // A null value, or a value that is not a View, is skipped.
                if (leakViewObj == null || !(leakViewObj instanceof View)) {
                    continue;
                }
                View mView = (View) leakViewObj;
                // A reference is cleared only when its view belongs to the context being released;
                // a view from any other context ends the whole method, so later names go
                // unchecked.
                if (mView.getContext() == context) {
                    leakViewField.set(imm, null);
                } else {
                    return;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
