package com.xm_4399.baoxiaoyike.base;

/**
 * Marker for objects held weakly by {@link WeakHolder}.
 */
public interface Target {
}
