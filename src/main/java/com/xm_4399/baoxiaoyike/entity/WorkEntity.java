/*
 * Groups a topic string and a url with a list of HomeWorkGoodEntity items; getList returns the
 * stored list itself, so a caller's changes to it show through here.
 */
package com.xm_4399.baoxiaoyike.entity;

import java.util.List;

public class WorkEntity {
    private String topic;
    private String url;
    private List<HomeWorkGoodEntity> list;

    public void setList(List<HomeWorkGoodEntity> list) {
        this.list = list;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<HomeWorkGoodEntity> getList() {
        return list;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }
}
