/*
 * Carries a comment id, its agree count as a String and the new agree state. All three are public
 * fields set once by the constructor and left mutable.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 用来完成评论赞的操作通信
 */
public class EventBusCommentAgree {
    public String id;
    public String agree;
    public boolean isAgree;

    public EventBusCommentAgree(String id, String agree, boolean isAgree) {
        this.id = id;
        this.agree = agree;
        this.isAgree = isAgree;
    }
}
