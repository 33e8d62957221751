/*
 * Hosts the home screen's tab pager, one page per TAB_TITLES entry, and switches pages when an
 * EventBusPagerChangeEntity arrives on the default EventBus. initViews registers the fragment and
 * onDestroy unregisters it, so switch requests from the list pages, such as HomePagerFragment's
 * footer category tap, land here while the fragment exists.
 */
package com.xm_4399.baoxiaoyike.ui.home;

import android.support.v4.view.ViewPager;

import com.slidingtablayout.SlidingTabLayout;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.entity.EventBusPagerChangeEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.HomeTabAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {

    /**
     * onEvent selects pages by index, so entries 1 to 4 must stay the tabs for "joke", "picture",
     * "video" and "qikan".
     */
    public static final String[] TAB_TITLES = {"推荐", "段子", "图集", "视频", "期刊"};
    private ViewPager viewPager;
    private EventBus eventBus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isNavVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        setTitleText("首页");

        SlidingTabLayout tabLayout = (SlidingTabLayout) findView(R.id.home_tab_layout);
        viewPager = (ViewPager) findView(R.id.viewPager);
        HomeTabAdapter adapter = new HomeTabAdapter(getChildFragmentManager(), TAB_TITLES);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Subscribe
    public void onEvent(EventBusPagerChangeEntity entity) {
        if (entity != null) {
            // Types outside the four cases leave the current page unchanged; index 0 is never
            // selected here.
            switch (entity.type) {
                case "joke":
                    viewPager.setCurrentItem(1);
                    break;
                case "picture":
                    viewPager.setCurrentItem(2);
                    break;
                case "video":
                    viewPager.setCurrentItem(3);
                    break;
                case "qikan":
                    viewPager.setCurrentItem(4);
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }
}
