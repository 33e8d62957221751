/*
 * Wraps another RecyclerView adapter and appends one trailing loading row, forwarding every other
 * position's view type, holder creation and binding to the wrapped adapter. A scroll listener
 * added in the constructor calls OnLoadMoreListener when the last position is visible during a
 * forward scroll, guarded by hasMore and the loading flag; resetLoading() must be called after
 * each load, or no further load fires. onBindViewHolder uses the shared hasMore and scrolled flags
 * to choose what the loading row shows, while the show*View methods change the same cached child
 * views directly.
 */
package com.dralefen.loadmore;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralefen.R;
import com.dralefen.delegate.CommonViewHolder;

/**
 * 描述：带有 上拉加载更多的 Adapter
 */
public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Must differ from every type the wrapped adapter returns from getItemViewType(int). A clash would give
     * those rows the loading holder.
     */
    private static final int VIEW_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    /**
     * Positions below its getItemCount() map one to one onto this adapter's positions.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Queried for its layout manager on every scroll callback and every bind, so a layout manager
     * must be set before either happens.
     */
    private RecyclerView recyclerView;

    private OnLoadMoreListener loadMoreListener;

    /**  正在加载加载View */
    private View loadingView;  //正在加载

    private int loadingLayoutRes = R.layout.default_loading;

    /** 是否有更更多数据 */
    private boolean hasMore = false;

    /**
     * 是否正在加载更多
     */
    private boolean loading = false;
    /**
     * Set true by the first scroll callback. Until then, binding can hide the loading row when it
     * sits right after the last fully visible item.
     */
    private boolean scrolled = false;

    public LoadMoreAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView)
    {
        this.wrappedAdapter = adapter;
        this.recyclerView = recyclerView;
        initScrollListener();
    }

    /**
     * The array must hold at least one entry, since items[0] is read first; for {4, 7, 6} the
     * result is 7.
     */
    private int findMaxValue(int[] items)
    {
        int max = items[0];
        for (int item : items) {
            max = item > max ? item : max;
        }
        return max;
    }

    private boolean isLoadingPosition(int position)
    {
        // Any position at or past the wrapped adapter's getItemCount() is the trailing loading row. For
        // example, with 20 wrapped entries this is position 20.
        return isLoadingEnabled() && position >= wrappedAdapter.getItemCount();
    }

    // 占满一行视图
    private void setFullSpan(RecyclerView.ViewHolder holder)
    {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered-grid params are touched. Grid layouts get their full span from the lookup
        // installed in onAttachedToRecyclerView(RecyclerView).
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            slp.setFullSpan(true);
        }
    }

    /**
     *  ------------------------ 设置 ScrollListener ，响应用户上拉事件
     */
    private void initScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                scrolled = true;
                RecyclerView.LayoutManager layoutManager = LoadMoreAdapter.this.recyclerView.getLayoutManager();
                // This count includes the loading row, so reaching totalItemCount - 1 means the
                // loading row is on screen; with 20 wrapped rows the trigger position is 20.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = 0;
                int firstVisibleItem;

                // Grid is tested before Linear because GridLayoutManager is a subclass of
                // LinearLayoutManager.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    // -1 means no item is fully visible, for example a single row taller than the
                    // viewport, so the last partly visible item is used instead.
                    if(lastVisibleItem == -1){
                        lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if(lastVisibleItem == -1){
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // One slot per span; the largest last-visible position across spans stands for
                    // the list's end.
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = findMaxValue(lastPositions);

                    firstVisibleItem = staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)[0];
                }

                //当前是否已经固定到了加载更多视图?
                if (lastVisibleItem == (totalItemCount - 1) && (dx > 0 || dy > 0)) {
                    if (hasMore && isLoadingEnabled() && !loading) {
                        if (loadMoreListener != null) {
                            // Set before the call so further scroll callbacks during the load do
                            // not call the listener again; only resetLoading() clears it.
                            loading = true;
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    private boolean isLoadingEnabled()
    {
        // Decides whether getItemCount() counts the extra trailing row.
        return loadingView != null || loadingLayoutRes != 0;
    }

    private LinearLayout normalLoadingContainer;
    private LinearLayout customLoadingContainer;
    private TextView loadingTextView;
    private TextView jokeView;
    private TextView pictureView;
    private TextView videoView;
    private TextView qikanView;
    private ProgressBar progressBar;

    @Override
    public int getItemCount()
    {
        // For 20 wrapped rows with loading enabled this returns 21.
        return wrappedAdapter.getItemCount() + (isLoadingEnabled() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        return isLoadingPosition(position) ? VIEW_TYPE_LOAD_MORE : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // Compared against the reserved constant, so only the trailing row reaches this branch.
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            // 初始化 loadingView. Each loading holder gets its own view, because RecyclerView can
            // need a second one (a change animation, a cleared pool); the fields follow the newest.
            viewHolder = CommonViewHolder.create(parent.getContext(), parent, loadingLayoutRes);
            // Assigning loadingView also keeps isLoadingEnabled() true from here on.
            loadingView = ((CommonViewHolder) viewHolder).getItemView();

            if (loadingView != null) {
                // The loading layout must contain each of these ids with these view types, since
                // the casts and setOnClickListener calls below depend on them.
                normalLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.loading_normal_container);
                customLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.loading_custom_container);
                loadingTextView = ((TextView) loadingView.findViewById(R.id.loading_text));
                jokeView = (TextView) loadingView.findViewById(R.id.loading_joke);
                pictureView = (TextView) loadingView.findViewById(R.id.loading_picture);
                videoView = (TextView) loadingView.findViewById(R.id.loading_video);
                qikanView = (TextView) loadingView.findViewById(R.id.loading_qikan);
                progressBar = (ProgressBar) loadingView.findViewById(R.id.loading_pb);
                // clickListener is read when the click happens, so a listener set after the holder
                // exists still receives the category string.
                jokeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(clickListener != null) {
                            clickListener.onCategoryClick("joke");
                        }
                    }
                });
                pictureView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(clickListener != null) {
                            clickListener.onCategoryClick("picture");
                        }
                    }
                });
                videoView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(clickListener != null) {
                            clickListener.onCategoryClick("video");
                        }
                    }
                });
                qikanView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(clickListener != null) {
                            clickListener.onCategoryClick("qikan");
                        }
                    }
                });

            }
        } else {
            // All remaining view types are created by the wrapped adapter unchanged.
            viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    /** -------------------------------------- 设置 LoadMoreListener ----------------------------------- */
    public LoadMoreAdapter setLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        // A null argument is ignored and the earlier listener stays, so this method cannot clear
        // it.
        if (onLoadMoreListener != null) {
            this.loadMoreListener = onLoadMoreListener;
        }
        return this;
    }

    /** -------------------------------------- 关联 LoadMoreView ----------------------------------- */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Any manager that is neither StaggeredGridLayoutManager nor a LinearLayoutManager subtype
        // fails the cast below.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        // A StaggeredGridLayoutManager gives one position per span, and the largest is used.
        int lastVisibleItem = layoutManager instanceof StaggeredGridLayoutManager
                ? findMaxValue(((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null))
                : ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        // 未滚动且绑定到紧随最后可见项的底部条目时，隐藏加载视图
        if ((position + 1) == totalItemCount && (lastVisibleItem + 1) == position && !scrolled) {
            loadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingTextView.setVisibility(View.GONE);
            scrolled = false;
        } else {
            // Shows the progress state only for the loading row after the user has scrolled, and
            // returns early so the wrapped adapter never binds this holder.
            if (isLoadingPosition(position) && hasMore && scrolled) { //设置 loadingView
                normalLoadingContainer.setVisibility(View.VISIBLE);
                customLoadingContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setTextColor(Color.parseColor("#999999"));
                loadingTextView.setText("正在加载中......");
                return;
            }
            // 没有更多数据时，显示提示
            if (loadingView != null && !hasMore) {
                loadingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText("暂无更多内容......");
            }
        }

        // Wrapped positions are forwarded here after the loading-row handling above.
        if (!isLoadingPosition(position)) wrappedAdapter.onBindViewHolder(holder, position);
    }

    /**
     * The helper forwards the attach to the wrapped adapter before reading the lookup, so a lookup
     * the wrapped adapter installs is kept for ordinary rows.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        // The loading position spans layoutManager.getSpanCount(). Other positions keep the previous lookup's
        // answer, or 1 when there was none.
        GridSpanHelper.applySpanSizeLookup(wrappedAdapter, recyclerView, new GridSpanHelper.SpanSizeCallback()
        {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position)
            {
                // 如果是加载布局，占满屏幕宽
                return isLoadingPosition(position) ? layoutManager.getSpanCount() :
                        (oldLookup != null ? oldLookup.getSpanSize(position) : 1);
            }
        });
    }

    /**
     * Called from the scroll listener at most once until resetLoading() is called.
     */
    public interface OnLoadMoreListener
    {
        void onLoadMore();
    }

    /**
     * Receives a fixed type string for whichever category view in the loading layout was tapped.
     */
    public interface OnLoadingClickListener
    {
        /**  点击加载视图中的分类入口时触发，参数为分类类型 */
        void onCategoryClick(String type);
    }

    /**  加载视图的点击监听 */
    private OnLoadingClickListener clickListener;
    public void setLoadingClickListener(OnLoadingClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Sets the flag without notifying the adapter; it takes effect on the next scroll check or
     * bind of the loading row.
     */
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        // The wrapped adapter is notified for every holder, the loading row's holder included.
        wrappedAdapter.onViewAttachedToWindow(holder);
        // The layout position decides, so the full-span setting follows the row's current place in
        // the layout.
        if (isLoadingPosition(holder.getLayoutPosition())) {
            setFullSpan(holder);
        }
    }

    /** 重置 loading 为 false 状态 */
    public void resetLoading(){
        // Lets the next scroll to the end call onLoadMore() again.
        loading = false;
    }

    /**
     * Like the two methods below, this changes the views of the most recently created loading
     * holder and does nothing before one exists; a later bind of the loading row can overwrite the
     * text.
     */
    public void showNoMoreView()
    {
        if(loadingTextView != null && progressBar != null && normalLoadingContainer != null){
            normalLoadingContainer.setVisibility(View.VISIBLE);
            customLoadingContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingTextView.setText("暂无更多......");
        }
    }

    /**
     * Switches the loading row from the progress and text container to the custom container.
     */
    public void showCustomLoadingView()
    {
        if(normalLoadingContainer != null && customLoadingContainer != null){
            normalLoadingContainer.setVisibility(View.GONE);
            customLoadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar and shows failure text, leaving the loading flag unchanged.
     */
    public void showLoadFailedView() {
        if (loadingTextView != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
            loadingTextView.setText("加载数据失败......");
        }
    }
}
