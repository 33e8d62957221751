/*
 * Read-only holder of a ReplyData list; getData returns null if none was set.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.util.List;

/**
 * 回复列表接口实体类
 */
public class ReplyInfo {
    private List<ReplyData> data;

    public List<ReplyData> getData() {
        return data;
    }
}
