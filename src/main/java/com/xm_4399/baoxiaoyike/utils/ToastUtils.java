/*
 * Shows toast messages through the application context. One method builds a new toast from a
 * custom layout near the bottom of the screen on every call, and the other reuses a single plain
 * toast so new text replaces the old.
 */
package com.xm_4399.baoxiaoyike.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xm_4399.baoxiaoyike.MyApplication;
import com.xm_4399.baoxiaoyike.R;

public class ToastUtils {

    /**
     * 自定义吐司工具类
     * @param msg 吐司信息
     * @param duration 显示时间
     */
    public static Toast showCustomToast(String msg, int duration) {
        Toast toast = null;
        // A null or empty msg shows nothing and returns null, so callers must check the result
        // before using it.
        if (!TextUtils.isEmpty(msg)) {
            toast = new Toast(MyApplication.getInstance());// 获取Toast实例
            // The offset of 80 is in pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 80);// 设置toast在布局中显示的位置
            toast.setDuration(duration);// "duration" 显示时长
            View toastRoot = View.inflate(MyApplication.getInstance(), R.layout.toast_content, null);// toast 布局页面的显示内容
            TextView toastContent = (TextView) toastRoot.findViewById(R.id.custom_toast_layout_text);
            toastContent.setText(msg);
            toast.setView(toastRoot);// 设置显示的View
            toast.show();// 显示吐司
        }
        return toast;
    }

    /**
     * Created on the first call and reused afterwards, so rapid calls update one toast instead of
     * queueing several.
     */
    private static Toast currentToast;

    public static void showToast(String msg) {
        if (currentToast == null) {
            currentToast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(msg);
        }
        currentToast.show();
    }
}
