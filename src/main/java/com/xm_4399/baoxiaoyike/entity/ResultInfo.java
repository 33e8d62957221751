/*
 * Holds two strings, result and msg, readable only through getters; both are null when unset.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 评论、回复、点赞接口的返回结果
 */
public class ResultInfo {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
