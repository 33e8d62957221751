/*
 * Models a response with result, time and msg strings plus a RelativeVideoData body, whose content
 * list holds one RelativeVideoContent per related video. The outer class and the data holder do
 * not implement Serializable; only the item class does, and because it is a static nested class it
 * carries no reference to an enclosing instance, so a single item can be serialized on its own.
 * Lists are stored and returned by reference.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.io.Serializable;
import java.util.List;

public class RelativeVideoInfo {
    private String result;
    private String time;
    private String msg;
    private RelativeVideoData data;

    public void setData(RelativeVideoData data) {
        this.data = data;
    }

    public RelativeVideoData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Each item keeps its text and counts as strings, plus a praise flag that belongs to this
     * object alone.
     */
    public static class RelativeVideoContent implements Serializable {
        private String author;
        private String id;
        private String intro;
        private String mid;
        private String publish_time;
        private String title;
        private String uid;
        private String vcover;
        private String vlove;
        private String vtime;
        /**
         * vlove, vtime and vwatch are kept as strings, so showing or comparing them as numbers
         * needs a parse that handles null.
         */
        private String vwatch;
        /**
         * Defaults to false because it is a boolean field with no initializer; only setPraise
         * changes it.
         */
        private boolean isPraise;

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setAuthor(String author) {
            this.author = author;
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

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVcover(String vcover) {
            this.vcover = vcover;
        }

        public void setVlove(String vlove) {
            this.vlove = vlove;
        }

        public void setVtime(String vtime) {
            this.vtime = vtime;
        }

        public void setVwatch(String vwatch) {
            this.vwatch = vwatch;
        }

        public String getAuthor() {
            return author;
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

        public String getPublish_time() {
            return publish_time;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getVcover() {
            return vcover;
        }

        public String getVlove() {
            return vlove;
        }

        public String getVtime() {
            return vtime;
        }

        public String getVwatch() {
            return vwatch;
        }
    }

    /**
     * Static nested holder for the item list and its cachetime; it is not Serializable, so unlike
     * its items it cannot be written out through Java serialization.
     */
    public static class RelativeVideoData {
        private List<RelativeVideoContent> content;
        private String cachetime;

        public void setCachetime(String cachetime) {
            this.cachetime = cachetime;
        }

        public void setContent(List<RelativeVideoContent> content) {
            this.content = content;
        }

        public String getCachetime() {
            return cachetime;
        }

        /**
         * Returns the same list object that setContent stored, so edits by the caller change this
         * holder's contents; it is null until setContent is called.
         */
        public List<RelativeVideoContent> getContent() {
            return content;
        }
    }

}
