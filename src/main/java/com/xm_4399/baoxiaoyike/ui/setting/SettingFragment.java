/*
 * Settings screen that shows the app version and the size of the image disk cache. Taps on its
 * four rows clear the cache, check for an update, open feedback or open the about page. initViews
 * binds the views and listeners first, loadData then fills in the cache size, and onClick
 * dispatches by view id.
 */
package com.xm_4399.baoxiaoyike.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.ui.setting.activity.AboutUsActivity;
import com.xm_4399.baoxiaoyike.ui.setting.activity.FeedBackActivity;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.utils.download.UpdateManager;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout aboutUsLayout;
    private    LinearLayout feedbackLayout;
    private LinearLayout checkUpLayout;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;
    private TextView versionText;

    /**
     * Binds the views and shows the version. For versionName "1.2" the text is "当前版本V1.2beta".
     * This must run before bindListeners, which sets listeners on these fields.
     */
    private void bindViews() {
        aboutUsLayout=(LinearLayout) findView(R.id.setting_about_us_ll);
       clearCacheLayout = (LinearLayout) findView(R.id.settings_clear_ll);
        checkUpLayout=(LinearLayout) findView(R.id.setting_check_up);
        feedbackLayout=(LinearLayout) findView(R.id.setting_feedback_ll);
        cacheSizeText = (TextView) findView(R.id.setting_clear_tv);
        versionText = (TextView) findView(R.id.setting_version_tv);
        String versionName = AppUtils.getVersionName(getContext());
        versionText.setText("当前版本V"+versionName+"beta");
    }

    /**
     * Each row uses this fragment as its listener, so a new row also needs a case in onClick,
     * keyed by its view id.
     */
    private void bindListeners() {
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkUpLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isNavVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        setTitleText("设置");
        // The order matters: the fields are null until bindViews has run.
        bindViews();
        bindListeners();
    }

    @Override
    protected void loadData() {
        // The size string comes ready to show from ImageUtils; the clear action later resets it
        // without measuring again.
        cacheSizeText.setText(ImageUtils.getCacheSize(getContext()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_clear_ll:
                // Each branch logs its own event key through trackEvent before it acts.
                trackEvent("sz_qlhc");
                // The toast reads the label before it is reset, so it shows the size being
                // cleared; a label of "12.5 MB" gives "清理缓存12.5 MB".
                ToastUtils.showToast("清理缓存" + cacheSizeText.getText().toString());
                ImageUtils.clearDiskCache(getContext());
                // The label is set to a fixed "0.0 KB" instead of measuring again after
                // clearDiskCache.
                cacheSizeText.setText("0.0 KB");
                break;
            case R.id.setting_check_up:
                trackEvent("sz_jcbb");
                UpdateManager updateManager = new UpdateManager(getContext(), false);
                updateManager.checkVersion();
                break;

            case R.id.setting_feedback_ll:
                trackEvent("sz_yjfk");
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                // Both screens are started from the host activity returned by getActivity.
                getActivity().startActivity(intent);
                break;
            case R.id.setting_about_us_ll:
                trackEvent("sz_gywm");
                Intent aboutIntent = new Intent(getActivity(),AboutUsActivity.class);
                getActivity().startActivity(aboutIntent);
                break;

            default:
                break;
        }
    }
}
