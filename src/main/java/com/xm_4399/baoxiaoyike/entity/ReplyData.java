/*
 * Holds one reply: its text, author name, id, uid, counts and create time as strings, plus two
 * flags. Every field has a getter and a setter. Serializable lets the object go through Java
 * serialization.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.io.Serializable;

/**
 * 回复实体类(二级评论)
 */
public class ReplyData implements Serializable {
    /**
     * The agree count is kept as a string, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String agree;
    private String author_name;
    private String commentCount;
    private String content;
    private String create_time;
    private String id;
    /**
     * Unlike isTemporary this flag has no initialiser, but a boolean field defaults to false as
     * well, so both start false.
     */
    private boolean isPraise;
    private boolean isTemporary = false;
    private String uid;

    public String getAgree() {
        return agree;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * The parameter is named temporary, so the field is assigned without this., unlike in the
     * other setters.
     */
    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
