/*
 * Describes one picture set: its cover, counts and ids as strings, the nested PicutureAddPic that
 * carries the list of its PictureDetailEntity items, and a DataContent.Next value. Fields are
 * filled through setters and read back unchanged; no method derives one value from another. Being
 * Serializable, the object graph it references is written along with it, so each non-null nested
 * value must be serializable too. The collect and praise flags start false.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

public class PictureEntity implements IntentExtras, Serializable {
    private CommonEntity commonEntity;
    /**
     * The detail items of the set are reached through this object's list; while it is null there
     * are none to read, and nothing in this class fills it.
     */
    private PicutureAddPic picutureAddPic;
    private String cachetime;
    private String aid;
    private String cover;
    private String disagree;
    private String cid;
    private String agree;
    /**
     * Held as text like the other counts, so it must be parsed before comparing it with the number
     * of items in the nested list; the two are never checked against each other here.
     */
    private String pic_count;
    private String comment_count;
    /**
     * Type nested in DataContent; stored and returned as the same reference, with no copy.
     */
    private DataContent.Next next;
    private String shareUrl;
    private boolean isCollect = false;
    private boolean isPraise = false;

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }


    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public void setPicutureAddPic(PicutureAddPic picutureAddPic) {
        this.picutureAddPic = picutureAddPic;
    }

    public PicutureAddPic getPicutureAddPic() {
        return picutureAddPic;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public void setDisagree(String disagree) {
        this.disagree = disagree;
    }

    public void setNext(DataContent.Next next) {
        this.next = next;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setPic_count(String pic_count) {
        this.pic_count = pic_count;
    }

    public String getCachetime() {
        return cachetime;
    }

    public String getPic_count() {
        return pic_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public DataContent.Next getNext() {
        return next;
    }

    public String getCover() {
        return cover;
    }

    public String getAgree() {
        return agree;
    }

    public String getDisagree() {
        return disagree;
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
