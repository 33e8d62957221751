/*
 * Shows one home tab's list in a RecyclerView wrapped by LoadMoreAdapter, with pull-to-refresh, a
 * full-page failure view with retry, and image loading paused while scrolling. The fragment is the
 * HomeView of a HomeListPresenter: its listeners call refresh, reload and loadMore, and the
 * presenter answers through showItems, onLoadFailed, hideLoading and the other view methods. All
 * of these work on the same dataList and adapter. Like events from EventBus go to the presenter
 * together with the current list.
 */
package com.xm_4399.baoxiaoyike.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.loadmore.LoadMoreAdapter;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.EventBusPagerChangeEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.HomeDelegateAdapter;
import com.xm_4399.baoxiaoyike.ui.interaction.decoration.DividerDecoration;
import com.xm_4399.baoxiaoyike.utils.NetworkUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One home tab page. The presenter, type and EventBus registration are set up in initPresenter, and
 * the first request starts on the first resume.
 */
public class HomePagerFragment extends BaseFragment implements HomeContract.HomeView {

    private LoadMoreAdapter adapter;
    private List<IntentExtras> dataList;
    private String type;
    private EventBus eventBus;
    private LinearLayout loadFailLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HomeContract.HomePresenter presenter;
    private boolean isRequesting = false;
    private Button reloadButton;
    private TextView loadHintView;

    /**
     * initPresenter reads these keys back. The title is stored under "type", and the type argument
     * is stored under "cate".
     */
    public static HomePagerFragment newCateInstance(String title, String type, boolean isCate) {
        HomePagerFragment fragment = new HomePagerFragment();
        //给fragment设置标题
        fragment.setTitle(title);
        //设置传入参数
        Bundle args = new Bundle();
        args.putString("type", title);
        args.putString("cate", type);
        args.putBoolean("iscate", isCate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without "iscate", initPresenter takes the one-argument presenter path.
     */
    public static HomePagerFragment newInstance(String title) {
        HomePagerFragment fragment = new HomePagerFragment();
        fragment.setTitle(title);
        //设置传入参数
        Bundle args = new Bundle();
        args.putString("type", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    protected boolean isNavVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        // initPresenter must run first: it sets type, which initRecyclerView hands to
        // HomeDelegateAdapter, and creates the presenter that every listener calls.
        initPresenter();
        initLoadFailView();
        initRefreshLayout();
        initRecyclerView();
    }

    private void initPresenter() {
        Bundle bundle = getArguments();
        // A missing "iscate" reads as false.
        boolean isCate = bundle.getBoolean("iscate", false);
        type = bundle.getString("type");
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        if (isCate) {
            //点击了分类
            String cate = bundle.getString("cate");
            presenter = new HomeListPresenter(type, cate, isCate);
            // Category pages call setUserVisibleHint(true) up front.
            setUserVisibleHint(true);
        } else {
            presenter = new HomeListPresenter(type);
        }
        presenter.setTarget(this);
    }

    private void initLoadFailView() {
        loadFailLayout = (LinearLayout) findView(R.id.loading_fail_ll);
        loadHintView = (TextView) findView(R.id.load_hint);
        reloadButton = (Button) findView(R.id.reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载前确保下拉刷新可用
                if (!refreshLayout.isEnabled()) {
                    refreshLayout.setEnabled(true);
                }
                presenter.reload();
                // A retry that fails shows the failure view again.
                isRequesting = true;
            }
        });

    }

    private void initRefreshLayout() {
        //Swipe
        refreshLayout = (SwipeRefreshLayout) findView(R.id.home_tab_swiperefreshLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#333333"), Color.parseColor("#333333"));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#FFDA44"));
        // Turning has-more back on before refresh lets load-more run again after onLoadMoreEmpty
        // or hideLoadMore switched it off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新时重置为还有更多数据
                adapter.setHasMore(true);
                presenter.refresh();
            }
        });
    }

    private void initRecyclerView() {
        //数据源
        dataList = new ArrayList<>();

        //RecyclerView
        HomeDelegateAdapter delegateAdapter = new HomeDelegateAdapter<>(getContext(), dataList, type, "home");
        recyclerView = (RecyclerView) findView(R.id.home_tab_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //不会改变RecyclerView 的大小
        recyclerView.setHasFixedSize(true);
        // LoadMoreAdapter wraps the delegate and owns the footer: the has-more flag, the load-more
        // callback and the failed, custom and no-more views.
        adapter = new LoadMoreAdapter<>(delegateAdapter, recyclerView);
        adapter.setLoadingClickListener(new LoadMoreAdapter.OnLoadingClickListener() {
            @Override
            public void onCategoryClick(String tabType) {
                // Footer category taps are posted on the default bus, where HomeFragment switches
                // to the matching tab.
                EventBus.getDefault().post(new EventBusPagerChangeEntity(tabType));
            }
        });
        adapter.setHasMore(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext()).setColor(Color.parseColor("#eeeeee")).setSize(24).build());
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        //实现滑动的时候 图片的暂停和加载操作
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while dragging or flinging and resumes once the list is
                // idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滑动:
                        //空闲中
                        ImageUtils.resumeLoading(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        ImageUtils.pauseLoading(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        ImageUtils.pauseLoading(getContext());
                        break;

                }

            }
        });


    }

    @Override
    protected void onFirstResume() {
        presenter.reload();
        // Marks the first request, so onLoadFailed can tell a failed first load from later
        // failures.
        isRequesting = true;
    }

    @Override
    public void showLoading() {
        //加载中禁用下拉刷新
        refreshLayout.setEnabled(false);
        // Hides a failure view still shown from an earlier attempt.
        if (loadFailLayout.getVisibility() == View.VISIBLE) {
            loadFailLayout.setVisibility(View.GONE);
        }
        setLoadingVisible(true);
    }

    @Override
    public void updateItem(int index, IntentExtras model) {
        // Out-of-range indices are ignored: with 10 items, index 10 does nothing.
        if (dataList != null && dataList.size() > index) {
            dataList.set(index, model);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void showItems(List<IntentExtras> items, boolean clear) {
        // clear true replaces the list's contents; false appends the new items after the current
        // ones.
        if (dataList != null && clear) {
            dataList.clear();
            dataList.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            dataList.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // Any delivered page ends the full-page load state, so a later failure no longer brings up
        // the failure view.
        isRequesting = false;
    }

    /**
     * 请求失败的回调
     * @param isRefresh 是否是刷新
     */
    @Override
    public void onLoadFailed(boolean isRefresh) {
        if (isRefresh) {
            // A failed pull-to-refresh only stops the spinner; a failed load-more shows the
            // footer's failed view and resets its loading state.
            refreshLayout.setRefreshing(false);
        } else {
            adapter.showLoadFailedView();
            adapter.resetLoading();
        }
        // isRequesting is true only from the first load or a reload until showItems runs, so the
        // full-page failure view appears only when such a load fails, and later failures keep
        // the list already shown.
        if (isRequesting) {
            // Pull-to-refresh stays off while the failure view is up; the retry button turns it
            // back on.
            refreshLayout.setEnabled(false);
            isRequesting = false;
            setLoadingVisible(false);
            if (loadFailLayout.getVisibility() == View.GONE) {
                loadFailLayout.setVisibility(View.VISIBLE);
            }
            // The hint text separates having no network from a failed request with a connection.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadHintView.setText(getString(R.string.loading_fail));
            } else {
                loadHintView.setText(getString(R.string.no_network_hint));
            }
        }

    }

    @Override
    public void hideLoadMore() {
        // Like onLoadMoreEmpty this stops load-more, but it shows the adapter's custom footer
        // instead of the no-more footer.
        adapter.setHasMore(false);
        adapter.showCustomLoadingView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // type comes back from saved state when there is one; onSaveInstanceState writes it under
        // the same key.
        if (null != savedInstanceState) {
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void hideLoading() {
        // Turns pull-to-refresh back on after showLoading turned it off.
        refreshLayout.setEnabled(true);
        //隐藏加载视图
        setLoadingVisible(false);
        adapter.resetLoading();
    }

    @Subscribe
    public void onEvent(EventBusEntity message) {
        // size() - 1 > 0 needs at least two items: a single item gives 0 and the event is dropped.
        // Only events with agree set reach the presenter, which receives the live dataList.
        if (dataList != null && dataList.size() - 1 > 0) {
            if (message.agree) {
                //点赞
                presenter.onContentUpdated(dataList, message);
            }
        }
    }

    @Override
    public void stopRefreshing() {
        // Ends a pull-to-refresh and leaves the swipe gesture enabled.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter.clear() runs before the reference is dropped, and the bus registration made in
        // initPresenter is undone.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }

    @Override
    public void onLoadMoreEmpty() {
        adapter.setHasMore(false);
        adapter.showNoMoreView();
    }
}
