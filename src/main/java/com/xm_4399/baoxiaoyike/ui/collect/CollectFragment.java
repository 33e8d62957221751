/*
 * Shows the user's stored collects in a vertical RecyclerView, with a placeholder when there are
 * none. initViews creates the presenter, registers with the default EventBus and builds the list.
 * loadData asks the presenter to load collects, and results come back through setItems, showEmpty
 * and hideEmpty. Like and un-collect events posted from item views reach onEvent, which hands them
 * to the presenter, and the presenter calls back with updateItem or removeItem. onDestroy clears
 * the presenter and unregisters from the bus.
 */
package com.xm_4399.baoxiaoyike.ui.collect;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.HomeDelegateAdapter;
import com.xm_4399.baoxiaoyike.ui.interaction.decoration.DividerDecoration;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectFragment extends BaseFragment implements CollectContract.CollectView{

    private CollectPresenter presenter;

    private RecyclerView recyclerView;

    private HomeDelegateAdapter adapter;

    private List<IntentExtras> entities;

    private LinearLayout emptyView;

    private EventBus eventBus;

    private void initPresenter() {
        presenter = new CollectPresenter();
        presenter.setTarget(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    private void initRecyclerView() {
        // The adapter is given this same list object, so later changes must mutate it in place and
        // then notify the adapter.
        entities = new ArrayList<>();
        adapter = new HomeDelegateAdapter(getContext(),entities,"collect","collect");
        emptyView = (LinearLayout) findView(R.id.collection_tab_nothing);
        recyclerView = (RecyclerView) findView(R.id.collection_tab_recycleview);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerDecoration.Builder(getContext())
                .setColor(Color.parseColor("#eeeeee"))
                .setSize(12)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected boolean isNavVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        setTitleText("收藏");
        initPresenter();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        presenter.loadCollects();
    }

    @Override
    public void updateItem(int pos, IntentExtras intentExtras) {
        // Positions past the end are ignored: with three items, pos 3 fails the check because 3 >
        // 2.
        if (null != entities && entities.size()-1 >= pos) {
            entities.set(pos, intentExtras);
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void removeItem(IntentExtras intentExtras) {
        if (null != entities) {
            // Removal matches by equals. The empty placeholder appears once the last row is gone.
            entities.remove(intentExtras);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("取消收藏成功!");
            if (entities.size() == 0) {
                showEmpty();
            }
        }
    }

    @Override
    public void setItems(List<IntentExtras> entities) {
        // The list is cleared and refilled rather than replaced, because the adapter keeps a
        // reference to this list.
        if (null != this.entities && this.entities.size() > 0) {
            this.entities.clear();
        }
        this.entities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmpty() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(EventBusEntity entity) {
        // Events that arrive before any items are set, or after the list has emptied, are ignored.
        if (null != entities && entities.size() > 0) {
            presenter.updateEntity(entities,entity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further onEvent calls once the fragment is destroyed.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        if (null != eventBus) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }
}
