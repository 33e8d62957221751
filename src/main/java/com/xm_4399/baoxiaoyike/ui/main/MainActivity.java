/*
 * Hosts three fragments in one container and switches among them with three bottom buttons.
 * initContent either adds each fragment once under the tag "tab" plus its index, hiding all but
 * the current one, or reuses the fragments the FragmentManager has restored. onClick then hides
 * the current fragment and shows the tapped one in a single transaction. The index current links
 * the tabs array to the selected button and has to match the fragment that is visible.
 */
package com.xm_4399.baoxiaoyike.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.ui.collect.CollectFragment;
import com.xm_4399.baoxiaoyike.ui.home.HomeFragment;
import com.xm_4399.baoxiaoyike.ui.setting.SettingFragment;
import com.xm_4399.baoxiaoyike.utils.download.UpdateManager;

/**
 * Launcher: holds the 首页, 收藏 and 设置 tabs, added once and switched by show/hide from the bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fresh instances are made with each activity; initContent swaps in the restored fragment
     * wherever its tag is found, so the array holds the fragments the manager actually has.
     */
    private final Fragment[] tabs = {new HomeFragment(), new CollectFragment(), new SettingFragment()};
    private TextView[] tabButtons;
    /**
     * Index into tabs and tabButtons; 0 on a fresh start, so Home is shown first.
     */
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected void initContent() {
        setNavVisible(false);
        tabButtons = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_collect), findViewById(R.id.main_tab_setting)};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabButtons[i].setOnClickListener(this);
            if (manager.findFragmentByTag("tab" + i) != null) {
                // Recreated (e.g. rotated): the fragment manager has restored the tabs, shown or hidden.
                tabs[i] = manager.findFragmentByTag("tab" + i);
                // If more than one restored tab is visible, the last one in the loop becomes
                // current.
                if (!tabs[i].isHidden()) {
                    current = i;
                }
                continue;
            }
            transaction.add(R.id.main_container, tabs[i], "tab" + i);
            // On a fresh start current is 0, so Home is added visible and the other two are added
            // hidden; all three stay attached and keep their state while switching.
            if (i != current) {
                transaction.hide(tabs[i]);
            }
        }
        // commit schedules the transaction, so the fragments are attached after this method
        // returns.
        transaction.commit();
        tabButtons[current].setSelected(true);
        // The version check runs each time initContent runs, including after a recreation.
        new UpdateManager(this, true).checkVersion();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabButtons.length; i++) {
            // Tapping the tab that is already selected does nothing.
            if (tabButtons[i] == v && i != current) {
                getSupportFragmentManager().beginTransaction().hide(tabs[current]).show(tabs[i]).commit();
                tabButtons[current].setSelected(false);
                tabButtons[i].setSelected(true);
                current = i;
            }
        }
    }
}
