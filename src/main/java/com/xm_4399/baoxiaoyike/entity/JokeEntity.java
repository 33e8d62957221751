/*
 * Holds one joke item as plain settable fields, so it can be filled in step by step and then
 * passed on whole, for instance through Java serialization since it implements Serializable. Every
 * field starts null except the two flags, and no method checks or converts a value, so the caller
 * decides what is valid. The collect and praise flags are kept apart from the text fields and
 * start false on each new instance.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

public class JokeEntity implements IntentExtras, Serializable {
    /**
     * Serializing a JokeEntity also writes this reference, so it succeeds only if the CommonEntity
     * held here is null or itself serializable.
     */
    private CommonEntity commonEntity;
    private String aid;
    private String web_thumb_url;
    private String app_thumb_url;
    private String content;
    private String img;
    private String tags;
    /**
     * Kept as a string, not a number; any counting needs a parse by the caller, which has to cope
     * with null or text that is not a number.
     */
    private String agree;
    private String cachetime;
    private String shareUrl;
    private boolean isCollect = false;
    private boolean isPraise = false;

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }

    public void setApp_thumb_url(String app_thumb_url) {
        this.app_thumb_url = app_thumb_url;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setWeb_thumb_url(String web_thumb_url) {
        this.web_thumb_url = web_thumb_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public String getApp_thumb_url() {
        return app_thumb_url;
    }

    public String getAid() {
        return aid;
    }

    public String getWeb_thumb_url() {
        return web_thumb_url;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public String getImg() {
        return img;
    }

    public String getAgree() {
        return agree;
    }

    public String getCachetime() {
        return cachetime;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isCollect() {
        return this.isCollect;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
