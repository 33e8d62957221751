package com.xm_4399.baoxiaoyike.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds one target through a weak reference so the holder does not keep it reachable; subclasses
 * read ref after isAlive reports true.
 */
public abstract class WeakHolder<T extends Target> {

    protected Reference<T> ref;

    public void setTarget(T t) {
        ref = new WeakReference<>(t);
    }

    public boolean isAlive() {
        return ref != null && ref.get() != null;
    }

    public void clear() {
        if (null != ref) {
            ref.clear();
            ref = null;
        }
    }

}
