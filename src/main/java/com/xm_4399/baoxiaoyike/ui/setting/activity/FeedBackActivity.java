/*
 * Feedback screen where the user types a message and submit posts it through CommentHelper. On
 * success the screen closes; on failure it stays open and shows a toast. initContent binds the
 * views and then builds the version, phone and Android labels into fields.
 */
package com.xm_4399.baoxiaoyike.ui.setting.activity;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.ui.interaction.CommentHelper;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.lang.reflect.Field;

public class FeedBackActivity extends BaseActivity {
    private EditText contentInput;
    private Button submitButton;
    /**
     * Starts empty and is overwritten with the trimmed input on each submit.
     */
    private  String feedbackText="";
    private String  phoneId ;
    private String appVersion;
    private String androidVersion;
    private void setupViews () {
        contentInput = findViewById(R.id.feedback_content);
        submitButton = findViewById(R.id.feedback_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackText = contentInput.getText().toString().trim();
                // Feedback is sent through the comment posting helper with the fixed arguments
                // "201" and "99".
                CommentHelper.postComment("201", "99", feedbackText, new CommentHelper.CommentListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("提交成功！");
                        // Success clears the input and closes the screen; failure only shows a
                        // toast and keeps the text for another try.
                        contentInput.setText(null);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast("提交失败！");
                    }
                });
            }
        });

    }

    /**
     * Builds the version, device and Android labels. If the reflection below throws, phoneId keeps
     * its "PhoneId" form built from getDeviceId.
     */
    private void collectDeviceInfo() {
        appVersion = "Version"+AppUtils.getVersionName(this);
        phoneId = "PhoneId"+AppUtils.getDeviceId(this);
        androidVersion = "Android" + Build.VERSION.RELEASE;
        // The phone id is replaced by model and device name, the latter read via reflection
        try {
            Field field = Build.class.getField("DEVICE");
            Build build = new Build();
            // MODEL is a static field read through the instance, and DEVICE is read by reflection
            // on the same instance. Their join overwrites phoneId; for model "X1" and device "y1"
            // it becomes "X1_y1".
            String model = build.MODEL;
            String device = (String)field.get(build);
             phoneId = model +"_"+device;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        setTitleText("意见反馈");

        setupViews();
        // setupViews only wires the submit button, and that button does not read these fields, so
        // the two calls do not depend on their order.
        collectDeviceInfo();

    }
}
