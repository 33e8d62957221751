/*
 * Plain data holder for one favourite row: 34 String fields, each with a getter and a setter, and
 * a public no-argument constructor. CollectDao builds it with that constructor, fills every field
 * from a cursor by ordinal, and writes the fields back column by column. CollectRepository fills
 * it from a content entity before the insert.
 */
package com.xm_4399.baoxiaoyike.greendao;

// Written by hand in the form greenDAO 2's generator gives an entity.
/**
 * Entity mapped to table "COLLECT": a favourite, keyed by the content id. The columns cover the
 * fields of every content kind; a favourite fills only those of its own kind.
 */
public class Collect {

    /**
     * Primary key. CollectRepository copies the content id here, and the NOT NULL key column
     * rejects a row whose id is null.
     */
    private String id;
    /**
     * agree, author, create_time, comment_num, intro, mid, title and share are set by all four add
     * methods of CollectRepository.
     */
    private String agree;
    /**
     * Set by the haha, joke and video add methods; picture favourites leave it null.
     */
    private String aid;
    /**
     * Among CollectRepository's add methods, only addHahaCollect writes it.
     */
    private String app_cover;
    /**
     * addJokeCollect writes the joke's thumbnail here and addVideoCollect writes the video cover,
     * so it is the one image field both kinds share.
     */
    private String app_thumb_url;
    private String author;
    /**
     * Left null by addPictureCollect, which copies no cache time.
     */
    private String cachetime;
    private String cate;
    /**
     * Only addHahaCollect fills it.
     */
    private String chapter;
    /**
     * Only addPictureCollect fills cid, mname and pic_count.
     */
    private String cid;
    /**
     * Counts such as comment_num are Strings here, matching the TEXT columns CollectDao creates.
     */
    private String comment_num;
    /**
     * Only addJokeCollect fills content, tags and web_thumb_url.
     */
    private String content;
    /**
     * Only addHahaCollect can fill it.
     */
    private String cover;
    private String create_time;
    private String intro;
    private String mid;
    private String mname;
    private String pic_count;
    /**
     * picture_cover1 to picture_cover6 are filled only by addPictureCollect, from the thumbnails
     * of its first six pictures in order.
     */
    private String picture_cover1;
    private String picture_cover2;
    private String picture_cover3;
    private String picture_cover4;
    private String picture_cover5;
    private String picture_cover6;
    /**
     * publish_time and uid are set by the joke, picture and video add methods, not by the haha
     * one.
     */
    private String publish_time;
    private String share;
    private String tags;
    private String title;
    private String uid;
    /**
     * vcate, vcover, vtime and vwatch are filled only by addVideoCollect.
     */
    private String vcate;
    private String vcover;
    private String vtime;
    private String vwatch;
    private String web_thumb_url;

    /**
     * CollectDao.readEntity creates each row object through this no-argument constructor before
     * filling its fields.
     */
    public Collect() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getApp_cover() {
        return app_cover;
    }

    public void setApp_cover(String app_cover) {
        this.app_cover = app_cover;
    }

    public String getApp_thumb_url() {
        return app_thumb_url;
    }

    public void setApp_thumb_url(String app_thumb_url) {
        this.app_thumb_url = app_thumb_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCachetime() {
        return cachetime;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getPic_count() {
        return pic_count;
    }

    /**
     * pic_count is stored as the picture entity gives it, not derived from how many cover slots
     * are filled.
     */
    public void setPic_count(String pic_count) {
        this.pic_count = pic_count;
    }

    public String getPicture_cover1() {
        return picture_cover1;
    }

    public void setPicture_cover1(String picture_cover1) {
        this.picture_cover1 = picture_cover1;
    }

    public String getPicture_cover2() {
        return picture_cover2;
    }

    public void setPicture_cover2(String picture_cover2) {
        this.picture_cover2 = picture_cover2;
    }

    public String getPicture_cover3() {
        return picture_cover3;
    }

    public void setPicture_cover3(String picture_cover3) {
        this.picture_cover3 = picture_cover3;
    }

    public String getPicture_cover4() {
        return picture_cover4;
    }

    public void setPicture_cover4(String picture_cover4) {
        this.picture_cover4 = picture_cover4;
    }

    public String getPicture_cover5() {
        return picture_cover5;
    }

    public void setPicture_cover5(String picture_cover5) {
        this.picture_cover5 = picture_cover5;
    }

    public String getPicture_cover6() {
        return picture_cover6;
    }

    public void setPicture_cover6(String picture_cover6) {
        this.picture_cover6 = picture_cover6;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcate() {
        return vcate;
    }

    public void setVcate(String vcate) {
        this.vcate = vcate;
    }

    public String getVcover() {
        return vcover;
    }

    public void setVcover(String vcover) {
        this.vcover = vcover;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public String getVwatch() {
        return vwatch;
    }

    public void setVwatch(String vwatch) {
        this.vwatch = vwatch;
    }

    public String getWeb_thumb_url() {
        return web_thumb_url;
    }

    /**
     * web_thumb_url maps to the last column, ordinal 33, in CollectDao.
     */
    public void setWeb_thumb_url(String web_thumb_url) {
        this.web_thumb_url = web_thumb_url;
    }

}
