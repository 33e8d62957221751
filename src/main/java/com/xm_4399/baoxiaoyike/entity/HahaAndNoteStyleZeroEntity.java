/*
 * Has the same shape as HahaAndNoteEntity without app_cover, wap_cover and the two state flags. It
 * keeps only cover for an image field. Each field is a String or a Serializable CommonEntity, so
 * an instance serializes in full. Accessors store and return values unchanged, and agree stays as
 * text.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

/**
 * 爆笑和Note的bean类（适合样式0）
 */
public class HahaAndNoteStyleZeroEntity implements IntentExtras, Serializable {
    private String agree;//赞数
    private String aid;
    private String cachetime;
    private String cate;
    private String chapter;
    /**
     * Null until set. Its intro is separate from the intro held here.
     */
    private CommonEntity commonEntity;
    private String cover;
    private String intro;
    private String shareUrl;

    public String getAgree() {
        return agree;
    }

    public String getAid() {
        return aid;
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

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
