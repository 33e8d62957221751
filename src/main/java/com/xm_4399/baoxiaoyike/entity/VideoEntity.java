/*
 * Describes one video item: category, cover, timing and count strings, a CommonEntity and a
 * WorkEntity holding a topic and its list. Values go in through setters and come out unchanged,
 * with no checks or conversions. The collect and praise flags start false and live only on this
 * object, apart from the data fields.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

public class VideoEntity implements IntentExtras, Serializable {
    private String cachetime;
    /**
     * Nested objects referenced here are written along with this object under Java serialization,
     * so each must be null or of a serializable type for that to succeed.
     */
    private CommonEntity commonEntity;
    private WorkEntity workEntity;
    private String vcate;
    private String aid;
    private String vcatename;
    private String agree;
    /**
     * vtime and vwatch are strings; any arithmetic on them needs a parse by the caller that copes
     * with null or text that is not a number.
     */
    private String vtime;
    private String vwatch;
    private String vcover;
    /**
     * Set separately from the other fields and null until setShareUrl is called.
     */
    private String shareUrl;
    private boolean isCollect = false;
    private boolean isPraise = false;

    public void setWorkEntity(WorkEntity workEntity) {
        this.workEntity = workEntity;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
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

    public void setVcate(String vcate) {
        this.vcate = vcate;
    }

    public void setVcatename(String vcatename) {
        this.vcatename = vcatename;
    }

    public void setVcover(String vcover) {
        this.vcover = vcover;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public void setVwatch(String vwatch) {
        this.vwatch = vwatch;
    }

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public WorkEntity getWorkEntity() {
        return workEntity;
    }

    public String getCachetime() {
        return cachetime;
    }

    public String getVcate() {
        return vcate;
    }

    public String getAgree() {
        return agree;
    }

    public String getAid() {
        return aid;
    }

    public String getVcatename() {
        return vcatename;
    }

    public String getVcover() {
        return vcover;
    }

    public String getVtime() {
        return vtime;
    }

    public String getVwatch() {
        return vwatch;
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
