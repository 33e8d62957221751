/*
 * Holds the extra attributes of a content item. Most are Strings, and two are nested objects:
 * pics, of type PicutureAddPic, and work, of type WorkEntity. The class implements neither
 * Serializable nor IntentExtras, so it cannot travel inside a serialized graph as it stands. There
 * are several cover and thumbnail fields side by side, and nothing here chooses between them, so
 * each caller decides which one to read. None of the counts are numbers: agree, comment_count and
 * pic_count must all be parsed before use.
 */
package com.xm_4399.baoxiaoyike.entity;

public class ContentAddon {
    private String agree;
    private String aid;
    private String app_cover;
    private String app_thumb_url;
    private String cachetime;
    private String cate;
    private String chapter;
    private String cid;
    /**
     * This count is separate from DataContent's comment_num. Nothing here keeps the two values
     * equal.
     */
    private String comment_count;
    private String content;
    private String cover;
    private String img;
    private String intro;
    /**
     * This count is separate from the pics object, and no code ties pic_count to what pics holds.
     */
    private String pic_count;
    /**
     * Null until setPics is called. Callers reading picture data must check it first.
     */
    private PicutureAddPic pics;
    private String tags;
    private String vcate;
    private String vcatename;
    private String vcover;
    private String vtime;
    private String vwatch;
    private String wap_cover;
    private String web_thumb_url;
    /**
     * Null until setWork is called. The getter returns the same reference that was stored.
     */
    private WorkEntity work;

    public String getAgree() {
        return agree;
    }

    public String getAid() {
        return aid;
    }

    public String getApp_cover() {
        return app_cover;
    }

    public String getApp_thumb_url() {
        return app_thumb_url;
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

    public String getCid() {
        return cid;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic_count() {
        return pic_count;
    }

    public PicutureAddPic getPics() {
        return pics;
    }

    public String getTags() {
        return tags;
    }

    public String getVcate() {
        return vcate;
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

    public String getWap_cover() {
        return wap_cover;
    }

    public String getWeb_thumb_url() {
        return web_thumb_url;
    }

    public WorkEntity getWork() {
        return work;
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

    public void setApp_thumb_url(String app_thumb_url) {
        this.app_thumb_url = app_thumb_url;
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

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPic_count(String pic_count) {
        this.pic_count = pic_count;
    }

    public void setPics(PicutureAddPic pics) {
        this.pics = pics;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public void setWap_cover(String wap_cover) {
        this.wap_cover = wap_cover;
    }

    public void setWeb_thumb_url(String web_thumb_url) {
        this.web_thumb_url = web_thumb_url;
    }

    public void setWork(WorkEntity work) {
        this.work = work;
    }
}
