/*
 * Describes one item in the home-page list: top-level String fields, an addon with extra
 * attributes, and a next object. The IntentExtras and Serializable imports are used only by the
 * nested Next class; DataContent itself implements neither. Besides the next object there are
 * separate next_aid and prev_aid Strings, and nothing links next_aid to the contents of next.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;

/**
 * 首页接口实体类
 */
public class DataContent {
    /**
     * Null until setAddon is called, so any read of addon fields such as addon.getCover() must
     * check it first.
     */
    private ContentAddon addon;
    private String author;
    /**
     * This count and addon's comment_count are separate Strings. Nothing here keeps them equal, so
     * callers should pick one source.
     */
    private String comment_num;//评论数
    private String create_time;
    private String flag;
    private String id;
    private String intro;
    private String mid;
    private String mname;
    /**
     * This object and the next_aid String are set independently. Either can be present without the
     * other.
     */
    private Next next;
    private String next_aid;
    private String prev_aid;
    private String publish_time;
    private String share;
    private String style;
    private String title;
    private String uid;

    public ContentAddon getAddon() {
        return addon;
    }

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

    public Next getNext() {
        return next;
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

    public String getShare() {
        return share;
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

    public void setAddon(ContentAddon addon) {
        this.addon = addon;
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

    public void setNext(Next next) {
        this.next = next;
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

    public void setShare(String share) {
        this.share = share;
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

    /**
     * A static nested class, so it can be created without an enclosing DataContent. Unlike the
     * outer class it implements IntentExtras and Serializable. Serializing it also needs its
     * PicutureAddPic to be serializable.
     */
    public static class Next implements IntentExtras, Serializable {
        private PicutureAddPic pics;
        private String title;
        private String url;

        public PicutureAddPic getPics() {
            return pics;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setPics(PicutureAddPic pics) {
            this.pics = pics;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
