/*
 * Saves items the user collects by copying fields from four kinds of content entity into the
 * single Collect row type, and removes them again. Each add method first looks up a row by the id
 * from the entity's CommonEntity. It inserts the row and shows a success toast only when no row
 * exists, so a repeated add does nothing and shows nothing. Entries of all four kinds therefore
 * share one table, told apart by mid and by which optional fields are set.
 */
package com.xm_4399.baoxiaoyike.data;

import com.xm_4399.baoxiaoyike.base.BaseDao;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteEntity;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class CollectRepository extends BaseDao<Collect, String> {


    public CollectRepository(AbstractDao dao) {
        super(dao);
    }


    /**
     * Copies shared fields from both the entity and its CommonEntity; further fields depend on
     * mid.
     */
    public void addHahaCollect(HahaAndNoteEntity hahaAndNoteEntity) {
        CommonEntity commonEntity = hahaAndNoteEntity.getCommonEntity();
        Collect existing = findById(commonEntity.getId());
        if (existing == null) {
            String mid = commonEntity.getMid();
            Collect collect = new Collect();
            collect.setAgree(hahaAndNoteEntity.getAgree());
            collect.setAid(hahaAndNoteEntity.getAid());
            collect.setCreate_time(commonEntity.getCreate_time());
            collect.setCachetime(hahaAndNoteEntity.getCachetime());
            collect.setChapter(hahaAndNoteEntity.getChapter());
            collect.setIntro(hahaAndNoteEntity.getIntro());
            collect.setId(commonEntity.getId());
            collect.setAuthor(commonEntity.getAuthor());
            collect.setComment_num(commonEntity.getComment_num());
            collect.setMid(commonEntity.getMid());
            collect.setTitle(commonEntity.getTitle());
            collect.setShare(hahaAndNoteEntity.getShareUrl());
            // Only mid "4" adds the cover, and only mid "7" adds cate and app_cover; any other mid
            // stores neither. A null mid matches neither, because the literal is the receiver of
            // equals.
            if ("4".equals(mid)) {
                collect.setCover(hahaAndNoteEntity.getCover());
            }
            if ("7".equals(mid)) {
                collect.setCate(hahaAndNoteEntity.getCate());
                collect.setApp_cover(hahaAndNoteEntity.getApp_cover());
            }
            insert(collect);
            ToastUtils.showToast("收藏成功!");
        }
    }

    /**
     * Unlike the other kinds, a joke stores its content, tags, both thumbnail URLs, publish time
     * and uid. The Collect object is created before the duplicate check and is simply dropped when
     * the id already exists.
     */
    public void addJokeCollect(JokeEntity jokeEntity) {
        Collect collect = new Collect();
        CommonEntity commonEntity = jokeEntity.getCommonEntity();
        Collect existing = findById(commonEntity.getId());
        if (existing == null) {
            collect.setAuthor(commonEntity.getAuthor());
            collect.setCreate_time(commonEntity.getCreate_time());
            collect.setComment_num(commonEntity.getComment_num());
            collect.setIntro(commonEntity.getIntro());
            collect.setContent(jokeEntity.getContent());
            collect.setId(commonEntity.getId());
            collect.setMid(commonEntity.getMid());
            collect.setPublish_time(commonEntity.getPublish_time());
            collect.setTitle(commonEntity.getTitle());
            collect.setUid(commonEntity.getUid());
            collect.setAgree(jokeEntity.getAgree());
            collect.setAid(jokeEntity.getAid());
            collect.setShare(jokeEntity.getShareUrl());
            collect.setApp_thumb_url(jokeEntity.getApp_thumb_url());
            collect.setWeb_thumb_url(jokeEntity.getWeb_thumb_url());
            collect.setCachetime(jokeEntity.getCachetime());
            collect.setTags(jokeEntity.getTags());
            insert(collect);
            ToastUtils.showToast("收藏成功!");
        }
    }

    public void addPictureCollect(PictureEntity pictureEntity) {
        Collect collect = new Collect();
        CommonEntity commonEntity = pictureEntity.getCommonEntity();
        Collect existing = findById(commonEntity.getId());
        if (existing == null) {
            collect.setPic_count(pictureEntity.getPic_count());
            collect.setAgree(pictureEntity.getAgree());
            collect.setCid(pictureEntity.getCid());
            collect.setAuthor(commonEntity.getAuthor());
            collect.setCreate_time(commonEntity.getCreate_time());
            // The comment count comes from the picture entity's own comment count rather than from
            // CommonEntity.
            collect.setComment_num(pictureEntity.getComment_count());
            collect.setIntro(commonEntity.getIntro());
            collect.setId(commonEntity.getId());
            collect.setMid(commonEntity.getMid());
            collect.setMname(commonEntity.getMname());
            collect.setPublish_time(commonEntity.getPublish_time());
            collect.setTitle(commonEntity.getTitle());
            collect.setShare(pictureEntity.getShareUrl());
            collect.setUid(commonEntity.getUid());

            // Up to six thumbnail URLs go into the fixed slots picture_cover1 to picture_cover6 by
            // list position; positions from 6 on hit the default case and are ignored. A null
            // entry leaves its slot unset without shifting later entries: for [a, null, c], cover1
            // gets a's thumb, cover2 stays unset and cover3 gets c's thumb. getData must return a
            // list, because size() is called on it.
            List<PictureDetailEntity> picturePics = pictureEntity.getPicutureAddPic().getData();
            for (int i = 0; i < picturePics.size(); i++) {
                PictureDetailEntity pic = picturePics.get(i);
                if (pic != null) {
                    switch (i) {
                        case 0:
                            collect.setPicture_cover1(pic.getApp_thumb_url());
                            break;
                        case 1:
                            collect.setPicture_cover2(pic.getApp_thumb_url());
                            break;
                        case 2:
                            collect.setPicture_cover3(pic.getApp_thumb_url());
                            break;
                        case 3:
                            collect.setPicture_cover4(pic.getApp_thumb_url());
                            break;
                        case 4:
                            collect.setPicture_cover5(pic.getApp_thumb_url());
                            break;
                        case 5:
                            collect.setPicture_cover6(pic.getApp_thumb_url());
                            break;
                        default:
                            break;
                    }
                }
            }
            insert(collect);
            ToastUtils.showToast("收藏成功!");
        }
    }

    public void addVideoCollect(VideoEntity videoEntity) {
        CommonEntity commonEntity = videoEntity.getCommonEntity();
        Collect existing = findById(commonEntity.getId());
        if (existing == null) {
            Collect collect = new Collect();
            collect.setAuthor(commonEntity.getAuthor());
            collect.setCreate_time(commonEntity.getCreate_time());
            collect.setComment_num(commonEntity.getComment_num());
            collect.setIntro(commonEntity.getIntro());
            collect.setId(commonEntity.getId());
            collect.setMid(commonEntity.getMid());
            collect.setPublish_time(commonEntity.getPublish_time());
            collect.setTitle(commonEntity.getTitle());
            collect.setUid(commonEntity.getUid());

            collect.setAgree(videoEntity.getAgree());
            collect.setAid(videoEntity.getAid());
            collect.setCachetime(videoEntity.getCachetime());
            collect.setVcate(videoEntity.getVcate());
            collect.setVcover(videoEntity.getVcover());
            collect.setVtime(videoEntity.getVtime());
            // The video cover is stored twice, as vcover and as app_thumb_url, the field the joke
            // path fills from its own thumbnail.
            collect.setApp_thumb_url(videoEntity.getVcover());
            collect.setVwatch(videoEntity.getVwatch());
            collect.setShare(videoEntity.getShareUrl());
            insert(collect);
            ToastUtils.showToast("收藏成功!");
        }
    }


    /**
     * An unknown id does nothing; otherwise the toast is shown before the delete call, so it
     * appears even if delete then throws.
     */
    public void removeCollect(String id) {
        Collect collect = findById(id);
        //不为空就移除此项收藏
        if (collect != null) {
            ToastUtils.showToast("取消收藏成功!");
            delete(collect);
        }
    }
}
