package com.xm_4399.baoxiaoyike.greendao;

// Written by hand in the form greenDAO 2's generator gives an entity.
/**
 * Entity mapped to table "AGREE": a local like, keyed by the liked item's id.
 */
public class Agree {

    private String id;
    private String agree_count;

    public Agree() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

}
