/*
 * Holds the common fields of one content item as mutable Strings with plain accessors and no
 * validation. Every field is a String, so Serializable works here with nothing else required. Its
 * fields are DataContent's fields without addon, next and share, so the same names line up one to
 * one. Each HahaAndNote entity class keeps one of these in its commonEntity field.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.io.Serializable;

public class CommonEntity implements Serializable {
    private String author;
    /**
     * Held as text, so it must be parsed before any arithmetic, and parsing fails on null or
     * non-numeric values.
     */
    private String comment_num;//评论数
    private String create_time;
    private String flag;
    private String id;
    private String intro;
    private String mid;
    private String mname;
    /**
     * Both neighbour ids are plain Strings with no sentinel defined here. They stay null until
     * set.
     */
    private String next_aid;
    private String prev_aid;
    private String publish_time;
    private String style;
    private String title;
    private String uid;

    public String getAuthor() {
        return author;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public String getNext_aid() {
        return next_aid;
    }

    public String getPrev_aid() {
        return prev_aid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setNext_aid(String next_aid) {
        this.next_aid = next_aid;
    }

    public void setPrev_aid(String prev_aid) {
        this.prev_aid = prev_aid;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
