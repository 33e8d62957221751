/*
 * Holds one comment and its replies in plain mutable fields. Each value is set and read through
 * its own accessor pair, with no checks and nothing derived. Counts such as agree, disagree and
 * reply_count are kept as Strings, so any arithmetic on them needs parsing first, and that parsing
 * fails on null or non-numeric text. Because the class is Serializable, writing an instance out
 * also needs the reply_data list and each ReplyData in it to be serializable.
 */
package com.xm_4399.baoxiaoyike.entity;

import com.xm_4399.baoxiaoyike.base.IntentExtras;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体类(每一条评论)
 */
public class CommentData implements IntentExtras, Serializable {
    private String admin_id;
    private String agree;//支持数
    private String aid;
    private String author_name;
    private String content;
    private String create_time;
    private String disagree;//反对数
    private String id;
    /**
     * Starts at the Java default of false until setPraise is called. The getter is isPraise() and
     * the setter is setPraise(), not setIsPraise.
     */
    private boolean isPraise;//该用户是否点赞  true 已赞  false 未赞
    private String op_time;
    private String publish_ip;
    private String relate_id;
    private String relate_type;
    /**
     * This total is a separate String, so it need not equal reply_data.size(). Nothing here keeps
     * the two in step.
     */
    private String reply_count;//总回复数
    /**
     * Null until setReply_data is called, so callers must check it before iterating.
     */
    private List<ReplyData> reply_data;
    private String reply_id;
    private String status;
    private String uid;//用户ID
    private String wordlength;
    /**
     * Begins as false for every new instance, and only setTemporary changes it.
     */
    private boolean isTemporary = false;//是否为临时评论

    public String getAdmin_id() {
        return admin_id;
    }

    public String getAgree() {
        return agree;
    }

    public String getAid() {
        return aid;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDisagree() {
        return disagree;
    }

    public String getId() {
        return id;
    }

    public String getOp_time() {
        return op_time;
    }

    public String getPublish_ip() {
        return publish_ip;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public String getRelate_type() {
        return relate_type;
    }

    public String getReply_count() {
        return reply_count;
    }

    /**
     * Returns the stored list itself, so a caller who adds or removes replies changes this
     * comment's data.
     */
    public List<ReplyData> getReply_data() {
        return reply_data;
    }

    public String getReply_id() {
        return reply_id;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getWordlength() {
        return wordlength;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDisagree(String disagree) {
        this.disagree = disagree;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOp_time(String op_time) {
        this.op_time = op_time;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setPublish_ip(String publish_ip) {
        this.publish_ip = publish_ip;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public void setRelate_type(String relate_type) {
        this.relate_type = relate_type;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    /**
     * Keeps the passed reference without copying it, so the caller and this comment share one
     * list.
     */
    public void setReply_data(List<ReplyData> reply_data) {
        this.reply_data = reply_data;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWordlength(String wordlength) {
        this.wordlength = wordlength;
    }
}
