/*
 * Describes one picture with its sizes, addresses, order value, timestamps and counts, all held as
 * strings with plain setters and getters. Instances are grouped in the list kept by PicutureAddPic
 * and can also travel on their own through Java serialization. Only the praise flag is not a
 * string; it starts false and changes only through setPraise.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

public class PictureDetailEntity implements IntentExtras, Serializable {
    private String aid;
    private String name;
    private String intro;
    private String app_thumb_url;
    /**
     * Width and height values, for both the thumbnail and the full picture, are strings; a caller
     * that needs a size or a ratio must parse them and handle null or text that is not a number.
     */
    private String thumb_width;
    private String thumb_height;
    private String width;
    private String height;
    private String id;
    private String url;
    /**
     * Stored exactly as given; nothing here sorts pictures by it or checks that it is numeric.
     */
    private String ord;
    private String create_time;
    private String comment_count;
    private String agree;
    private String thumb_url;
    /**
     * Unlike the flags in the other item classes, the field itself is named praise, while its
     * accessors are isPraise and setPraise.
     */
    private boolean praise = false;

    public boolean isPraise() {
        return this.praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setApp_thumb_url(String app_thumb_url) {
        this.app_thumb_url = app_thumb_url;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setThumb_width(String thumb_width) {
        this.thumb_width = thumb_width;
    }

    public void setThumb_height(String thumb_height) {
        this.thumb_height = thumb_height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getApp_thumb_url() {
        return app_thumb_url;
    }

    public String getThumb_width() {
        return thumb_width;
    }

    public String getThumb_height() {
        return thumb_height;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public String getAid() {
        return aid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getOrd() {
        return ord;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getAgree() {
        return agree;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}
