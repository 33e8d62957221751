/*
 * Turns stored Collect records into the typed list items the collect screen shows, and keeps that
 * list in step with change events. loadCollects reads every record, picks a converter by the
 * record's mid, merges any stored Agree record for the same id into the like count and praise
 * flag, and hands the reversed result to the view. updateEntity takes the entity carried by an
 * EventBusEntity. updateListEntity then finds the row with the same id, refreshing it after a like
 * or removing it after an un-collect. All view calls go through ref.
 */
package com.xm_4399.baoxiaoyike.ui.collect;

import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteEntity;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.entity.PicutureAddPic;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectPresenter extends CollectContract.CollectBasePresenter {

    /**
     * Builds the entry for mid "4" or "7". The flag "note" adds the app cover and category, "haha"
     * adds a wap cover, and any other flag sets neither.
     */
    private HahaAndNoteEntity toHahaOrNoteEntity(Collect collect,String flag) {
        CommonEntity commonEntity = toCommonEntity(collect);
        HahaAndNoteEntity mEntity = new HahaAndNoteEntity();
        mEntity.setAgree(collect.getAgree());
        mEntity.setAid(collect.getAid());
        mEntity.setCachetime(collect.getCachetime());
        mEntity.setChapter(collect.getChapter());
        mEntity.setCommonEntity(commonEntity);
        mEntity.setShareUrl(collect.getShare());
        mEntity.setIntro(collect.getIntro());

        if ("note".equals(flag)) {
            mEntity.setApp_cover(collect.getApp_cover());
            mEntity.setCate(collect.getCate());
        }
        if ("haha".equals(flag)) {
            String cover = collect.getCover();
            // When the record has no cover, its thumbnail URL is used instead.
            mEntity.setWap_cover(null == cover ? collect.getApp_thumb_url() : cover);
        }
        // A stored Agree for this id marks the item as liked. The count becomes
        // StringFormatter.maxNumeric of the collect's count and the stored count, and praise is
        // set.
        Agree agree = DaoProvider.getAgreeRepository().findById(collect.getId());
        if (null != agree) {
            mEntity.setAgree(StringFormatter.maxNumeric(mEntity.getAgree(), agree.getAgree_count()));
            mEntity.setPraise(true);
        }
        return mEntity;
    }

    /**
     * Builds a picture entry whose preview list holds the non-null covers among the six slots, in
     * slot order.
     */
    private PictureEntity toPictureEntity(Collect collect) {
        CommonEntity commonEntity = toCommonEntity(collect);
        PictureEntity mEntity = new PictureEntity();
        mEntity.setAgree(collect.getAgree());
        mEntity.setAid(collect.getAid());
        mEntity.setCachetime(collect.getCachetime());
        mEntity.setCid(collect.getCid());
        mEntity.setComment_count(collect.getComment_num());
        mEntity.setShareUrl(collect.getShare());
        mEntity.setCommonEntity(commonEntity);
        mEntity.setPic_count(collect.getPic_count());

        PicutureAddPic addPic = new PicutureAddPic();
        List<PictureDetailEntity> list = new ArrayList<>();

        // The collect flag depends on the record still being found by id in the collect
        // repository, and praise depends on an Agree record for the same id.
        Collect tmpCollect = DaoProvider.getCollectRepository().findById(collect.getId());
        Agree tmpAgree = DaoProvider.getAgreeRepository().findById(collect.getId());
        if (null != tmpAgree) {
            mEntity.setAgree(StringFormatter.maxNumeric(mEntity.getAgree(),tmpAgree.getAgree_count()));
            mEntity.setPraise(true);
        }
        if (null != tmpCollect) {
            mEntity.setCollect(true);
        }
        // Empty slots leave no gaps: with only covers 1 and 3 set, the list has two entries and
        // cover 3 sits at index 1.
        if (collect.getPicture_cover1() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover1());
            list.add(cover);
        }
        if (collect.getPicture_cover2() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover2());
            list.add(cover);
        }
        if (collect.getPicture_cover3() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover3());
            list.add(cover);
        }
        if (collect.getPicture_cover4() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover4());
            list.add(cover);
        }
        if (collect.getPicture_cover5() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover5());
            list.add(cover);
        }
        if (collect.getPicture_cover6() != null) {
            PictureDetailEntity cover = new PictureDetailEntity();
            cover.setApp_thumb_url(collect.getPicture_cover6());
            list.add(cover);
        }
        addPic.setData(list);
        mEntity.setPicutureAddPic(addPic);
        return mEntity;
    }

    /**
     * Scans for the first item of one of the four types whose common id equals id. With agree true
     * it stores the new count and praise flag and asks the view to redraw that position. With
     * agree false it asks the view to remove the item. Items of other types are skipped.
     */
    private void updateListEntity(List<IntentExtras> list, String id, String afterAgree, boolean status, boolean agree) {
        for (int i = 0; i < list.size(); i++) {
            IntentExtras extras = list.get(i);
            if (extras instanceof JokeEntity) {
                JokeEntity mEntity = (JokeEntity) extras;
                if (mEntity.getCommonEntity().getId().equals(id)) {
                    if (agree) {
                        mEntity.setAgree(afterAgree);
                        mEntity.setPraise(status);
                        ref.get().updateItem(i,mEntity);
                    } else {
                        ref.get().removeItem(mEntity);
                    }
                    // Stopping at the first match matters, because removeItem shrinks the same
                    // list this loop walks when CollectFragment passes in its own entities.
                    break;
                }
            } else if (extras instanceof HahaAndNoteEntity) {
                HahaAndNoteEntity mEntity = (HahaAndNoteEntity) extras;
                if (mEntity.getCommonEntity().getId().equals(id)) {
                    if (agree) {
                        mEntity.setAgree(afterAgree);
                        mEntity.setPraise(status);
                        ref.get().updateItem(i,mEntity);
                    } else {
                        ref.get().removeItem(mEntity);
                    }
                    break;
                }
            } else if (extras instanceof PictureEntity) {
                PictureEntity mEntity = (PictureEntity) extras;
                if (mEntity.getCommonEntity().getId().equals(id)) {
                    if (agree) {
                        mEntity.setAgree(afterAgree);
                        mEntity.setPraise(status);
                        ref.get().updateItem(i,mEntity);
                    } else {
                        ref.get().removeItem(mEntity);
                    }
                    break;
                }
            } else if (extras instanceof VideoEntity) {
                VideoEntity mEntity = (VideoEntity) extras;
                if (mEntity.getCommonEntity().getId().equals(id)) {
                    if (agree) {
                        mEntity.setAgree(afterAgree);
                        mEntity.setPraise(status);
                        ref.get().updateItem(i,mEntity);
                    } else {
                        ref.get().removeItem(mEntity);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Joke and video entries are always marked collected, since they are built from collect
     * records. The Agree lookup then works as in the other converters.
     */
    private JokeEntity toJokeEntity(Collect collect) {
        CommonEntity commonEntity = toCommonEntity(collect);
        JokeEntity mEntity = new JokeEntity();
        mEntity.setAgree(collect.getAgree());
        mEntity.setAid(collect.getAid());
        mEntity.setCachetime(collect.getCachetime());
        mEntity.setContent(collect.getContent());
        mEntity.setApp_thumb_url(collect.getApp_thumb_url());
        mEntity.setWeb_thumb_url(collect.getWeb_thumb_url());
        mEntity.setShareUrl(collect.getShare());
        mEntity.setCommonEntity(commonEntity);
        mEntity.setTags(collect.getTags());
        mEntity.setCollect(true);
        Agree agree = DaoProvider.getAgreeRepository().findById(collect.getId());
        if (null != agree) {
            mEntity.setAgree(StringFormatter.maxNumeric(mEntity.getAgree(),agree.getAgree_count()));
            mEntity.setPraise(true);
        }
        return mEntity;
    }

    /**
     * Used for mid "3" and "5" alike.
     */
    private VideoEntity toVideoEntity(Collect collect) {
        CommonEntity commonEntity = toCommonEntity(collect);
        VideoEntity mEntity = new VideoEntity();
        mEntity.setAgree(collect.getAgree());
        mEntity.setAid(collect.getAid());
        mEntity.setCachetime(collect.getCachetime());
        mEntity.setCommonEntity(commonEntity);
        mEntity.setVcate(collect.getVcate());
        mEntity.setVcover(collect.getVcover());
        mEntity.setVtime(collect.getVtime());
        mEntity.setVwatch(collect.getVwatch());
        mEntity.setShareUrl(collect.getShare());
        mEntity.setCollect(true);
        Agree agree = DaoProvider.getAgreeRepository().findById(collect.getId());
        if (null != agree) {
            mEntity.setAgree(StringFormatter.maxNumeric(mEntity.getAgree(),agree.getAgree_count()));
            mEntity.setPraise(true);
        }
        return mEntity;
    }

    private CommonEntity toCommonEntity(Collect collect) {
        CommonEntity commonEntity = new CommonEntity();
        commonEntity.setAuthor(collect.getAuthor());
        String create_time = collect.getCreate_time();
        // A record without a create time falls back to its cache time.
        commonEntity.setCreate_time(null == create_time ? collect.getCachetime() : create_time);
        commonEntity.setComment_num(collect.getComment_num());
        commonEntity.setIntro(collect.getIntro());
        commonEntity.setId(collect.getId());
        commonEntity.setMid(collect.getMid());
        commonEntity.setPublish_time(collect.getPublish_time());
        commonEntity.setTitle(collect.getTitle());
        commonEntity.setUid(collect.getUid());
        return commonEntity;
    }

    /**
     * Pulls the id, count and praise flag from the event's entity and forwards them with
     * event.agree; an entity of any other type is ignored. For example, the like posted by
     * VideoItemDelegate carries agree true and updates the row, while its un-collect carries false
     * and removes it.
     */
    @Override
    void updateEntity(List<IntentExtras> list, EventBusEntity event) {
        final IntentExtras extras = event.mBaseEntity;
        if (extras instanceof JokeEntity) {
            final JokeEntity entity = (JokeEntity) extras;
            updateListEntity(list, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise(), event.agree);
        } else if (extras instanceof HahaAndNoteEntity) {
            final HahaAndNoteEntity entity = (HahaAndNoteEntity) extras;
            updateListEntity(list, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise(), event.agree);
        } else if (extras instanceof PictureEntity) {
            final PictureEntity entity = (PictureEntity) extras;
            updateListEntity(list, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise(), event.agree);
        } else if (extras instanceof VideoEntity) {
            final VideoEntity entity = (VideoEntity) extras;
            updateListEntity(list, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise(), event.agree);
        }
    }

    @Override
    void loadCollects() {
        // Records whose mid matches none of the cases are skipped.
        List<Collect> collects = DaoProvider.getCollectRepository().loadAll();
        List<IntentExtras> entities = new ArrayList<>();
        for (Collect collect : collects) {
            switch (collect.getMid()) {
                case "1"://图片
                    entities.add(toPictureEntity(collect));
                    break;
                case "2"://笑话
                    entities.add(toJokeEntity(collect));
                    break;
                case "3"://视频
                    entities.add(toVideoEntity(collect));
                    break;
                case "4":
                    entities.add(toHahaOrNoteEntity(collect, "haha"));
                    break;
                case "5":
                    entities.add(toVideoEntity(collect));
                    break;
                case "7":
                    entities.add(toHahaOrNoteEntity(collect, "note"));
                    break;
            }
        }
        // With no entries, only the empty view is shown and the current list is left as it is.
        // Otherwise the order is reversed from the repository order, so rows A, B, C display as C,
        // B, A, before setItems and hideEmpty are called.
        if (0 == entities.size()) {
            ref.get().showEmpty();
        } else {
            Collections.reverse(entities);
            ref.get().setItems(entities);
            ref.get().hideEmpty();
        }
    }
}
