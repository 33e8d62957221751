/*
 * Wraps an IntentExtras object with an agree flag. The constructor sets both public fields,
 * replacing the false initial value.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

public class EventBusEntity {
    public boolean agree = false;
    public IntentExtras mBaseEntity;

    public EventBusEntity(IntentExtras mBaseEntity, boolean agree) {
        this.mBaseEntity = mBaseEntity;
        this.agree = agree;
    }
}
