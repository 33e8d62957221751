/*
 * Carries a single public, mutable type String set by the constructor.
 */
package com.xm_4399.baoxiaoyike.entity;

public class EventBusPagerChangeEntity {
    public String type;

    public EventBusPagerChangeEntity(String type) {
        this.type = type;
    }
}
