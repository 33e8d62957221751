/*
 * Combines the fields of both HahaAndNote style classes: it has cover, app_cover and wap_cover,
 * plus isCollect and isPraise flags that start false. Shared content fields live in a nested
 * CommonEntity. That class is Serializable and made only of Strings, so an instance serializes in
 * full. The agree count is a String and must be parsed before any arithmetic.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

/**
 * 爆笑和Note的bean类
 */
public class HahaAndNoteEntity implements IntentExtras, Serializable {
    private String agree;//赞数
    private String aid;
    private String app_cover;
    private String cachetime;
    private String cate;
    private String chapter;
    /**
     * Null until setCommonEntity is called. Its own intro and the intro field here are separate
     * values, and nothing keeps them the same.
     */
    private CommonEntity commonEntity;
    private String cover;
    private String intro;
    /**
     * The setter is named setCollect and the getter isCollect(). Neither one changes the agree
     * count.
     */
    private boolean isCollect = false;//false 未收藏，true 已收藏
    /**
     * Toggling this flag does not update agree. A caller that changes the praise state must also
     * adjust the count itself.
     */
    private boolean isPraise = false;//false 未赞，true 已赞
    private String shareUrl;
    private String wap_cover;

    public String getAgree() {
        return agree;
    }

    public String getAid() {
        return aid;
    }

    public String getApp_cover() {
        return app_cover;
    }

    public String getCachetime() {
        return cachetime;
    }

    public String getCate() {
        return cate;
    }

    public String getChapter() {
        return chapter;
    }

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWap_cover() {
        return wap_cover;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setApp_cover(String app_cover) {
        this.app_cover = app_cover;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWap_cover(String wap_cover) {
        this.wap_cover = wap_cover;
    }
}
