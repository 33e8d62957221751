/*
 * Read-only holder of three strings, content, name and pic, each returned as stored or null when
 * unset.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 优秀作业实体类
 */
public class HomeWorkGoodEntity {
    private String content;
    private String name;
    private String pic;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
