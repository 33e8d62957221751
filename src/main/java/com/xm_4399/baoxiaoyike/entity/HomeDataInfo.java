/*
 * Wraps a home-page response: result, msg and time as Strings, plus a RecommendData. RecommendData
 * groups an Archive with a page of DataContent items, a list of Cate and a Slide holding
 * SlideContentEntity items. No field is initialized, so reaching the items means walking
 * getData().getArchive().getContent(), and a null at any step there throws NullPointerException.
 * Only Cate is Serializable.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 这是首页的实体类
 */
public class HomeDataInfo {
    private RecommendData data;
    private String msg;
    private String result;
    private String time;

    public RecommendData getData() {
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

    public void setData(RecommendData data) {
        this.data = data;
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
     * Its cachetime is separate from Archive's cachetime. The content list is returned as the same
     * reference that was stored.
     */
    public static class Slide {
        private String cachetime;
        private List<SlideContentEntity> content;

        public String getCachetime() {
            return cachetime;
        }

        public List<SlideContentEntity> getContent() {
            return content;
        }

        public void setCachetime(String cachetime) {
            this.cachetime = cachetime;
        }

        public void setContent(List<SlideContentEntity> content) {
            this.content = content;
        }
    }

    /**
     * Serializable, and made only of Strings. Because ord is a String, sorting by it compares
     * text, so "10" sorts before "2" unless it is parsed first.
     */
    public static class Cate implements Serializable {
        private String id;
        private String name;
        private String ord;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrd() {
            return ord;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrd(String ord) {
            this.ord = ord;
        }
    }

    /**
     * Holds one page of DataContent items with its paging data. The next flag stays false if the
     * response never sets it.
     */
    public static class Archive {
        private String cachetime;
        private List<DataContent> content;
        private boolean next;
        /**
         * num, page and pagesize are Strings, so working out an offset such as (page - 1) *
         * pagesize needs both values parsed. For example, page "3" and pagesize "20" give 40.
         */
        private String num;
        private String page;
        private String pagesize;

        public String getCachetime() {
            return cachetime;
        }

        public List<DataContent> getContent() {
            return content;
        }

        public String getNum() {
            return num;
        }

        public String getPage() {
            return page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public boolean isNext() {
            return next;
        }

        public void setCachetime(String cachetime) {
            this.cachetime = cachetime;
        }

        public void setContent(List<DataContent> content) {
            this.content = content;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }
    }

    /**
     * Groups the three parts of the home data. Each part is null until set, and nothing checks
     * that they belong together.
     */
    public static class RecommendData {
        private Archive archive;
        private List<Cate> cate;
        private Slide slide;

        public Archive getArchive() {
            return archive;
        }

        public List<Cate> getCate() {
            return cate;
        }

        public Slide getSlide() {
            return slide;
        }

        public void setArchive(Archive archive) {
            this.archive = archive;
        }

        public void setCate(List<Cate> cate) {
            this.cate = cate;
        }

        public void setSlide(Slide slide) {
            this.slide = slide;
        }
    }
}
