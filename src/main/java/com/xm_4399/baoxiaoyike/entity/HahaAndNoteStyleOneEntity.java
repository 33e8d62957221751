/*
 * Has the same shape as HahaAndNoteEntity without cover and without the collect and praise flags.
 * It keeps app_cover and wap_cover. Each field is a String or a Serializable CommonEntity, so an
 * instance serializes in full. Every value is set and read through plain accessors with no checks.
 * Counts such as agree stay as text and must be parsed before use.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

/**
 * 爆笑和Note的bean类（适合样式1）
 */
public class HahaAndNoteStyleOneEntity implements IntentExtras, Serializable {
    private String agree;//赞数
    private String aid;
    private String app_cover;
    private String cachetime;
    private String cate;
    private String chapter;
    /**
     * Null until set. Its intro is stored apart from this class's own intro.
     */
    private CommonEntity commonEntity;
    private String intro;
    /**
     * A plain String with no format check; it stays null until setShareUrl is called.
     */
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

    public String getIntro() {
        return intro;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWap_cover() {
        return wap_cover;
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

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWap_cover(String wap_cover) {
        this.wap_cover = wap_cover;
    }
}
