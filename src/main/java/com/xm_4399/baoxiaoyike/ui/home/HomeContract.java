/*
 * Pairs a home list presenter with the view it drives: HomePresenter holds its HomeView through
 * WeakHolder and offers refresh, reload, load-more and content-update calls, while HomeView
 * receives loading state, items and failures. HomePagerFragment implements HomeView and calls the
 * presenter from its refresh, retry and load-more listeners.
 */
package com.xm_4399.baoxiaoyike.ui.home;

import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;

import java.util.List;

public interface HomeContract {
    abstract class HomePresenter extends WeakHolder<HomeView> {
        /**
         * 刷新
         */
        abstract void refresh();

        /**
         * Called by HomePagerFragment on first resume and from the retry button; refresh comes
         * from pull-to-refresh.
         */
        abstract void reload();

        /**
         * 加载更多
         */
        abstract void loadMore();

        /**
         * 内容更新
         */
        abstract void onContentUpdated(List<IntentExtras> items,EventBusEntity entity);
    }

    interface HomeView extends Target {

        void showLoading();

        void updateItem(int position, IntentExtras item);

        void showItems(List<IntentExtras> items, boolean clear);

        /**
         * @param isRefresh 是否是刷新
         */
        void onLoadFailed(boolean isRefresh);

        /**
         * 更新没有更多 View
         */
        void hideLoadMore();

        /**
         * 加载完成
         */
        void hideLoading();

        /**
         * 停止刷新
         */
        void stopRefreshing();

        /**
         * 加载更多到底了，没有数据了
         */
        void onLoadMoreEmpty();
    }

}
