/*
 * Read-only holder of an image, a title and a url, all strings returned as stored.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 轮播图实体类
 */
public class SlideContentEntity {
    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
