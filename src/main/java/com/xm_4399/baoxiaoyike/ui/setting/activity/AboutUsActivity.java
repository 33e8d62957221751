/*
 * About screen with a back button that shows the app version; for versionName "1.2" the label
 * reads "爆笑一刻V1.2".
 */
package com.xm_4399.baoxiaoyike.ui.setting.activity;

import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.utils.AppUtils;

public class AboutUsActivity extends BaseActivity {
    private TextView versionText ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        setTitleText("关于我们");
        // The layout from getLayoutId must contain this id for the version label to be found.
        versionText = findViewById(R.id.settings_about_version_number);
        String versionName = AppUtils.getVersionName(this);
        versionText.setText("爆笑一刻V"+versionName);

    }
}
