/*
 * Builds a common activity frame: a vertical root with a shared navigation bar on top and, below
 * it, a relative layout that stacks the subclass content under a full-size loading overlay.
 * Subclasses supply the layout id, the back-button visibility and the content setup through
 * abstract methods, which onCreate calls in a fixed order. Analytics page and session tracking
 * runs in onResume and onPause. Because findViewById is redirected to the inflated content,
 * subclasses can look up their views inside initContent before setContentView has run.
 */
package com.xm_4399.baoxiaoyike.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private TextView titleView;
    private ImageButton backButton;
    private ImageButton otherButton;
    private View contentView;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private LinearLayout loadingView;
    private View navView;


    protected void trackEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }


    protected void setNavVisible(boolean isVisible) {
        if (isVisible) {
            navView.setVisibility(View.VISIBLE);
        } else {
            navView.setVisibility(View.GONE);
        }
    }

    protected void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Searches only the inflated subclass content, not the window, so navigation-bar views cannot
     * be found here; contentView is assigned in onCreate, so a call before that throws a
     * NullPointerException.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }


    protected abstract int getLayoutId();

    protected abstract boolean isBackVisible();

    protected abstract void initContent();

    protected ImageButton getOtherButton() {
        return otherButton;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        navView = View.inflate(this, R.layout.nav_layout, null);
        titleView = (TextView) navView.findViewById(R.id.nav_title);
        backButton = (ImageButton) navView.findViewById(R.id.nav_back);
        otherButton = (ImageButton) navView.findViewById(R.id.nav_other);
        // The extra button starts INVISIBLE and keeps its space in the bar; subclasses reach it
        // through getOtherButton to show it.
        otherButton.setVisibility(View.INVISIBLE);
        // isBackVisible is called before getLayoutId and initContent, so a subclass must be able
        // to answer it without its content views.
        backButton.setVisibility(isBackVisible() ? View.VISIBLE : View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout.addView(navView);
        contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = (LinearLayout) View.inflate(this, R.layout.layout_loading, null);
        loadingView.setBackgroundColor(Color.parseColor("#F1EFF0"));
        loadingView.setLayoutParams(params);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setVisibility(View.GONE);
        // contentView is added to contentLayout before loadingView, so the loading overlay is
        // drawn above the content whenever setLoadingVisible(true) shows it.
        contentView = View.inflate(this, getLayoutId(), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(contentView);
        contentLayout.addView(loadingView);
        rootLayout.addView(contentLayout);
        // initContent runs before setContentView, which works because findViewById reads from
        // contentView rather than from the window.
        initContent();
        setContentView(rootLayout);

    }


    protected void setTitleText(String title) {
        titleView.setText(title);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }
}
