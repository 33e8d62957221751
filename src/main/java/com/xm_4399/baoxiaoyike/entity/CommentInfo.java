/*
 * Read-only holder of a CommentData list; getData returns null if none was set.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.util.List;

/**
 * 评论列表接口实体类
 */
public class CommentInfo {
    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }
}
