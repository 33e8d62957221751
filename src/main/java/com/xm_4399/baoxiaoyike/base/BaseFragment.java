/*
 * Gives fragments a cached frame made of a navigation bar, the content and a loading overlay, plus
 * visibility and lazy-load callbacks. onCreate builds the frame, onCreateView inflates the content
 * and calls initViews once, and later view requests reuse the same root. Lazy loading needs two
 * calls to tryLazyLoad, one from onActivityCreated and one from the first visible hint, in either
 * order, and then runs lazyLoad once. Later changes from the visible hint, onResume, onPause and
 * onHiddenChanged feed onVisible, onInvisible and loadData, while resume and pause also report
 * page starts and ends to analytics.
 */
package com.xm_4399.baoxiaoyike.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;

public abstract class BaseFragment extends Fragment {

    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private LinearLayout loadingView;
    private View navView, contentView;
    private ImageButton backButton;
    private ImageButton otherButton;
    private TextView titleView;
    private String title;
    private boolean isFirstResume = true;
    private boolean isFirstHidden = true;
    private boolean isFirstVisible = true;
    private boolean needLazyLoad = true;
    private boolean isViewReady;

    protected void showNav() {
        navView.setVisibility(View.VISIBLE);
    }

    protected abstract boolean isNavVisible();

    protected abstract void initViews();

    /**
     * Makes the back button visible and wires it to pop the fragment manager's back stack;
     * onCreate leaves the button INVISIBLE, so this must be called after onCreate.
     */
    protected void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The first call only sets isViewReady; the next call runs lazyLoad and clears needLazyLoad,
     * which is never set again, so lazyLoad fires at most once per instance. Example:
     * onActivityCreated calls first and only sets the flag, then the first
     * setUserVisibleHint(true) triggers lazyLoad; if the hint comes first, onActivityCreated
     * triggers it instead. synchronized keeps two concurrent callers from both passing the check.
     */
    private synchronized void tryLazyLoad() {
        if (isViewReady && needLazyLoad) {
            needLazyLoad = false;
            lazyLoad();
        } else {
            isViewReady = true;
        }
    }

    /**
     * The default delegates to loadData, so a subclass that overrides only loadData gets it on the
     * lazy load and again each time onHiddenChanged shows the fragment.
     */
    protected void lazyLoad() {
        loadData();
    }


    protected void loadData() {

    }

    protected abstract int getLayoutId();

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onFirstResume() {
    }

    private void onFirstHidden() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content is inflated and initViews runs only on the first call. Later calls return the
        // same rootLayout, taken off any parent it still has. This relies on onCreate(Bundle)
        // having already built rootLayout, contentLayout and loadingView.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            contentLayout.addView(contentView);
            contentLayout.addView(loadingView);
            rootLayout.addView(contentLayout);
        } else {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        }
        return rootLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown reloads data; hiding does nothing here.
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Valid only after the first onCreateView(...) call has inflated contentView.
     */
    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setTitle(String title) {
        this.title = title;
    }


    protected void trackEvent(String eventId) {
        MobclickAgent.onEvent(getActivity(), eventId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint goes to tryLazyLoad instead of onVisible, and the first false hint
        // goes to onFirstHidden instead of onInvisible; every later hint calls onVisible or
        // onInvisible.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (isFirstHidden) {
                isFirstHidden = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new LinearLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        navView = View.inflate(getActivity(), R.layout.nav_layout, null);
        // The bar is GONE unless isNavVisible is true; because this runs in onCreate, before
        // initViews, the subclass must answer without its content views.
        navView.setVisibility(isNavVisible() ? View.VISIBLE : View.GONE);
        backButton = (ImageButton) navView.findViewById(R.id.nav_back);
        otherButton = (ImageButton) navView.findViewById(R.id.nav_other);
        otherButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) navView.findViewById(R.id.nav_title);
        // The back button stays INVISIBLE until a subclass calls showBackButton.
        navView.findViewById(R.id.nav_back).setVisibility(View.INVISIBLE);
        //自定义顶部
        rootLayout.addView(navView);
        //主体部分
        contentLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = (LinearLayout) View.inflate(getActivity(), R.layout.layout_loading, null);
        loadingView.setBackgroundColor(Color.parseColor("#F1EFF0"));
        loadingView.setLayoutParams(params);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setVisibility(View.GONE);
        // contentLayout stays empty here. The content and loading views are attached in onCreateView(...),
        // after initViews.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }


    /**
     * loadingView sits above the content in contentLayout, so showing it covers the content; this
     * needs onCreate to have run, since loadingView is built there.
     */
    protected void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first call runs onFirstResume and the page start and returns early, skipping onVisible. Every later call runs
        // them, onVisible only while getUserVisibleHint() holds.
        if (isFirstResume) {
            isFirstResume = false;
            onFirstResume();
            MobclickAgent.onPageStart(this.getClass().getName());
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // onInvisible runs only while the user-visible hint is true, while the page end is
        // reported on every pause to match the page start of each resume.
        if (getUserVisibleHint()) {
            onInvisible();
        }
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
