/*
 * Pairs a reply's content with its rid in two String fields that start null and are never
 * validated.
 */
package com.xm_4399.baoxiaoyike.entity;

public class CommentReply {
    private String content;
    private String rid;

    public String getContent() {
        return content;
    }

    public String getRid() {
        return rid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
