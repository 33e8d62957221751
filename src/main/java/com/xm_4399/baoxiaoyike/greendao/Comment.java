package com.xm_4399.baoxiaoyike.greendao;

// Written by hand in the form greenDAO 2's generator gives an entity.
/**
 * Entity mapped to table "COMMENT": a posted comment or reply kept for a while. The id is
 * assigned by SQLite on insert; commentId is the post or parent comment it belongs to, and time
 * is epoch milliseconds as a string.
 */
public class Comment {

    private Long id;
    private String commentId;
    private String content;
    private String time;

    public Comment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
