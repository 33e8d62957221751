/*
 * Nested wrapper: getData returns a ContentData whose getData returns the DataContent, and either
 * level may be null.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 内容详情接口实体类
 */
public class HomeContentInfo {
    private ContentData data;

    public ContentData getData() {
        return data;
    }

    public static class ContentData {
        private DataContent data;

        public DataContent getData() {
            return data;
        }
    }
}
