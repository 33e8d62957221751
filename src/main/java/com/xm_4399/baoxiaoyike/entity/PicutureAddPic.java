/*
 * Pairs a cachetime string with the list of PictureDetailEntity items of one picture set; the
 * getter hands back the stored list itself, not a copy.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.io.Serializable;
import java.util.List;

public class PicutureAddPic implements Serializable {
    private String cachetime;
    private List<PictureDetailEntity> data;

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public void setData(List<PictureDetailEntity> data) {
        this.data = data;
    }

    public String getCachetime() {
        return cachetime;
    }

    public List<PictureDetailEntity> getData() {
        return data;
    }
}
