/*
 * Pairs the collect list view with its presenter: the presenter loads stored collects and applies
 * change events, and reports results only through the CollectView methods.
 */
package com.xm_4399.baoxiaoyike.ui.collect;

import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.base.Target;
import com.xm_4399.baoxiaoyike.base.WeakHolder;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;

import java.util.List;

public interface CollectContract {

    interface CollectView extends Target{

        void updateItem(int pos,IntentExtras intentExtras);
        void removeItem(IntentExtras intentExtras);
        void setItems(List<IntentExtras> entities);
        void showEmpty();
        void hideEmpty();
    }

    /**
     * The presenter holds its view through WeakHolder, and CollectFragment attaches itself with
     * setTarget.
     */
    abstract class CollectBasePresenter extends WeakHolder<CollectView>{

        abstract void updateEntity(List<IntentExtras> list,EventBusEntity event);

        abstract void loadCollects();
    }
}
