/*
 * Bundles a list of categories and a list of slides with a from String. Both lists are stored and
 * returned by reference, not copied. The element types match HomeDataInfo.RecommendData's cate
 * list and Slide content, so those lists can be passed in directly. It implements IntentExtras but
 * not Serializable.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.util.List;

/**
 * 头部View的实体class
 */
public class HeadViewEntity implements IntentExtras {
    private List<HomeDataInfo.Cate> cates;//cate内容
    private String from;
    private List<SlideContentEntity> slides;//slide内容

    public List<HomeDataInfo.Cate> getCates() {
        return cates;
    }

    public String getFrom() {
        return from;
    }

    public List<SlideContentEntity> getSlides() {
        return slides;
    }

    public void setCates(List<HomeDataInfo.Cate> cates) {
        this.cates = cates;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSlides(List<SlideContentEntity> slides) {
        this.slides = slides;
    }
}
