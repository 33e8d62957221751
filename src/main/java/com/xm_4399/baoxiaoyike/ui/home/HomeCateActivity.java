/*
 * Shows a category screen: a ViewPager of category pages under a sliding tab strip, built from the
 * intent's list, start tab and source type. initContent reads the extras before building views,
 * because the pager adapter needs cateList and fromType. The source type also picks the header
 * title and the analytics event.
 */
package com.xm_4399.baoxiaoyike.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingtablayout.SlidingTabLayout;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.ui.adapter.HomeTabPagerAdapter;

import java.util.List;

public class HomeCateActivity extends BaseActivity {

    private int position = 0;
    private String fromType;
    private List<HomeDataInfo.Cate> cateList;
    private ImageView backView;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_cate;
    }

    @Override
    protected void initContent() {
        readIntentExtras();
        initViews();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        //获取从哪跳转过来,用来决定标题
        fromType = intent.getStringExtra("from");
        //获取要显示集合里面的哪个fragment
        position = intent.getIntExtra("position", 0);
        //获取Cate列表
        cateList = (List<HomeDataInfo.Cate>) intent.getSerializableExtra("list");
    }

    private void initViews() {
        setNavVisible(false);
        backView = findViewById(R.id.home_cat_back);
        titleView = findViewById(R.id.home_cate_cate);
        SlidingTabLayout slidingTabLayout = findViewById(R.id.home_cate_stl);
        ViewPager viewPager = findViewById(R.id.home_cate_viewPager);
        // cateList and fromType go straight to HomeTabPagerAdapter, which builds the pages.
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), cateList, fromType));
        slidingTabLayout.setViewPager(viewPager);
        //跳转到指定的tab
        slidingTabLayout.setCurrentTab(position);
        // Each known "from" value picks its own title and analytics event. Any other value keeps the
        // layout's title text.
        if ("picture".equals(fromType)) {
            trackEvent("tjlb_fl");
            titleView.setText("图集分类");
        }
        // The three checks are separate ifs, but fromType holds one value, so at most one matches;
        // null matches none.
        if ("video".equals(fromType)) {
            trackEvent("splb_fl");
            titleView.setText("视频分类");
        }
        if ("hahaAndNote".equals(fromType)) {
            trackEvent("qklb_fl");
            titleView.setText("期刊分类");
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected boolean isBackVisible() {
        // Keeps the back control visible.
        return true;
    }
}
