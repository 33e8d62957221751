/*
 * Maps Collect to table COLLECT through greenDAO's AbstractDao. All 34 columns are TEXT, with the
 * String ID as primary key. The same order holds everywhere: the ordinal in Properties, the column
 * order in createTable, the bind index minus one in bindValues and the cursor offset in
 * readEntity. createTable and dropTable are static, so they can run without a DAO instance, as
 * MigrationHelper does by reflection.
 */
package com.xm_4399.baoxiaoyike.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// Written by hand in the form greenDAO 2's generator gives a DAO.
/**
 * DAO for table "COLLECT".
 */
public class CollectDao extends AbstractDao<Collect, String> {

    /**
     * DaoConfig reads this by reflection; MigrationHelper then builds its backup table name from
     * it, here COLLECT_TEMP.
     */
    public static final String TABLENAME = "COLLECT";

    /**
     * Properties of entity Collect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 and true make ID the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * After the key, the ordinals run from 1 to 33 without gaps, and each column name is the
         * property name in upper case.
         */
        public final static Property Agree = new Property(1, String.class, "agree", false, "AGREE");
        public final static Property Aid = new Property(2, String.class, "aid", false, "AID");
        public final static Property App_cover = new Property(3, String.class, "app_cover", false, "APP_COVER");
        public final static Property App_thumb_url = new Property(4, String.class, "app_thumb_url", false, "APP_THUMB_URL");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property Cachetime = new Property(6, String.class, "cachetime", false, "CACHETIME");
        public final static Property Cate = new Property(7, String.class, "cate", false, "CATE");
        public final static Property Chapter = new Property(8, String.class, "chapter", false, "CHAPTER");
        public final static Property Cid = new Property(9, String.class, "cid", false, "CID");
        public final static Property Comment_num = new Property(10, String.class, "comment_num", false, "COMMENT_NUM");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property Cover = new Property(12, String.class, "cover", false, "COVER");
        public final static Property Create_time = new Property(13, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Intro = new Property(14, String.class, "intro", false, "INTRO");
        public final static Property Mid = new Property(15, String.class, "mid", false, "MID");
        public final static Property Mname = new Property(16, String.class, "mname", false, "MNAME");
        public final static Property Pic_count = new Property(17, String.class, "pic_count", false, "PIC_COUNT");
        /**
         * The six picture cover columns take the consecutive ordinals 18 to 23, so they bind at 19
         * to 24 and are read at offset + 18 to offset + 23.
         */
        public final static Property Picture_cover1 = new Property(18, String.class, "picture_cover1", false, "PICTURE_COVER1");
        public final static Property Picture_cover2 = new Property(19, String.class, "picture_cover2", false, "PICTURE_COVER2");
        public final static Property Picture_cover3 = new Property(20, String.class, "picture_cover3", false, "PICTURE_COVER3");
        public final static Property Picture_cover4 = new Property(21, String.class, "picture_cover4", false, "PICTURE_COVER4");
        public final static Property Picture_cover5 = new Property(22, String.class, "picture_cover5", false, "PICTURE_COVER5");
        public final static Property Picture_cover6 = new Property(23, String.class, "picture_cover6", false, "PICTURE_COVER6");
        public final static Property Publish_time = new Property(24, String.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Share = new Property(25, String.class, "share", false, "SHARE");
        public final static Property Tags = new Property(26, String.class, "tags", false, "TAGS");
        public final static Property Title = new Property(27, String.class, "title", false, "TITLE");
        public final static Property Uid = new Property(28, String.class, "uid", false, "UID");
        public final static Property Vcate = new Property(29, String.class, "vcate", false, "VCATE");
        public final static Property Vcover = new Property(30, String.class, "vcover", false, "VCOVER");
        public final static Property Vtime = new Property(31, String.class, "vtime", false, "VTIME");
        public final static Property Vwatch = new Property(32, String.class, "vwatch", false, "VWATCH");
        /**
         * This is the highest ordinal, 33. A new column would take 34 and must also be added to
         * createTable, bindValues and readEntity at matching positions.
         */
        public final static Property Web_thumb_url = new Property(33, String.class, "web_thumb_url", false, "WEB_THUMB_URL");
    }

    /**
     * Both constructors only pass their arguments on; all column work happens in the static and
     * overridden methods below.
     */
    public CollectDao(DaoConfig config) {
        super(config);
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. MigrationHelper passes false, so a plain CREATE runs
        // right after its drop.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in ordinal order. Only ID carries a constraint, so every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"AGREE\" TEXT," + // 1: agree
                "\"AID\" TEXT," + // 2: aid
                "\"APP_COVER\" TEXT," + // 3: app_cover
                "\"APP_THUMB_URL\" TEXT," + // 4: app_thumb_url
                "\"AUTHOR\" TEXT," + // 5: author
                "\"CACHETIME\" TEXT," + // 6: cachetime
                "\"CATE\" TEXT," + // 7: cate
                "\"CHAPTER\" TEXT," + // 8: chapter
                "\"CID\" TEXT," + // 9: cid
                "\"COMMENT_NUM\" TEXT," + // 10: comment_num
                "\"CONTENT\" TEXT," + // 11: content
                "\"COVER\" TEXT," + // 12: cover
                "\"CREATE_TIME\" TEXT," + // 13: create_time
                "\"INTRO\" TEXT," + // 14: intro
                "\"MID\" TEXT," + // 15: mid
                "\"MNAME\" TEXT," + // 16: mname
                "\"PIC_COUNT\" TEXT," + // 17: pic_count
                "\"PICTURE_COVER1\" TEXT," + // 18: picture_cover1
                "\"PICTURE_COVER2\" TEXT," + // 19: picture_cover2
                "\"PICTURE_COVER3\" TEXT," + // 20: picture_cover3
                "\"PICTURE_COVER4\" TEXT," + // 21: picture_cover4
                "\"PICTURE_COVER5\" TEXT," + // 22: picture_cover5
                "\"PICTURE_COVER6\" TEXT," + // 23: picture_cover6
                "\"PUBLISH_TIME\" TEXT," + // 24: publish_time
                "\"SHARE\" TEXT," + // 25: share
                "\"TAGS\" TEXT," + // 26: tags
                "\"TITLE\" TEXT," + // 27: title
                "\"UID\" TEXT," + // 28: uid
                "\"VCATE\" TEXT," + // 29: vcate
                "\"VCOVER\" TEXT," + // 30: vcover
                "\"VTIME\" TEXT," + // 31: vtime
                "\"VWATCH\" TEXT," + // 32: vwatch
                "\"WEB_THUMB_URL\" TEXT);"); // 33: web_thumb_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is not an error; MigrationHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Collect entity) {
        // greenDAO reuses its compiled insert statements, and each null field below is skipped
        // rather than bound. Without this clear, a value from the previous entity would stay
        // bound: inserting one row with cover "a" and then one with a null cover would give the
        // second row "a".
        stmt.clearBindings();

        // Bind indexes are 1-based, so each field binds at its ordinal plus one; ID at ordinal 0
        // binds at 1.
        String id = entity.getId();
        // A null id stays unbound and so is NULL, which the NOT NULL key column rejects, making
        // the insert fail.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String agree = entity.getAgree();
        if (agree != null) {
            stmt.bindString(2, agree);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(3, aid);
        }

        String app_cover = entity.getApp_cover();
        if (app_cover != null) {
            stmt.bindString(4, app_cover);
        }

        // For a video favourite this binds the same URL that vcover binds at index 31, since
        // CollectRepository copies the cover into both.
        String app_thumb_url = entity.getApp_thumb_url();
        if (app_thumb_url != null) {
            stmt.bindString(5, app_thumb_url);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }

        // cachetime, at index 7, is NULL for picture favourites because addPictureCollect sets
        // none.
        String cachetime = entity.getCachetime();
        if (cachetime != null) {
            stmt.bindString(7, cachetime);
        }

        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(8, cate);
        }

        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(9, chapter);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(10, cid);
        }

        // comment_num, ordinal 10, binds at 11, as a string like every other column.
        String comment_num = entity.getComment_num();
        if (comment_num != null) {
            stmt.bindString(11, comment_num);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(13, cover);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(14, create_time);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(15, intro);
        }

        // mid binds at 16 as stored, so values such as "4" or "7" keep their text form in the TEXT
        // column.
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(16, mid);
        }

        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(17, mname);
        }

        String pic_count = entity.getPic_count();
        if (pic_count != null) {
            stmt.bindString(18, pic_count);
        }

        // Empty cover slots are null and so skipped, leaving those columns NULL.
        String picture_cover1 = entity.getPicture_cover1();
        if (picture_cover1 != null) {
            stmt.bindString(19, picture_cover1);
        }

        String picture_cover2 = entity.getPicture_cover2();
        if (picture_cover2 != null) {
            stmt.bindString(20, picture_cover2);
        }

        String picture_cover3 = entity.getPicture_cover3();
        if (picture_cover3 != null) {
            stmt.bindString(21, picture_cover3);
        }

        String picture_cover4 = entity.getPicture_cover4();
        if (picture_cover4 != null) {
            stmt.bindString(22, picture_cover4);
        }

        String picture_cover5 = entity.getPicture_cover5();
        if (picture_cover5 != null) {
            stmt.bindString(23, picture_cover5);
        }

        String picture_cover6 = entity.getPicture_cover6();
        if (picture_cover6 != null) {
            stmt.bindString(24, picture_cover6);
        }

        // publish_time, at index 25, is NULL for haha favourites, which addHahaCollect writes
        // without one.
        String publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindString(25, publish_time);
        }

        String share = entity.getShare();
        if (share != null) {
            stmt.bindString(26, share);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(27, tags);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(28, title);
        }

        // uid binds at 29 and stays NULL for haha favourites, which CollectRepository writes
        // without a uid.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(29, uid);
        }

        String vcate = entity.getVcate();
        if (vcate != null) {
            stmt.bindString(30, vcate);
        }

        String vcover = entity.getVcover();
        if (vcover != null) {
            stmt.bindString(31, vcover);
        }

        String vtime = entity.getVtime();
        if (vtime != null) {
            stmt.bindString(32, vtime);
        }

        // vwatch at 33 and the other v fields at 30 to 32 are set only by CollectRepository's
        // video path, so other favourites leave them NULL.
        String vwatch = entity.getVwatch();
        if (vwatch != null) {
            stmt.bindString(33, vwatch);
        }

        // This is the last field: ordinal 33, index 34, matching the 34 columns of the table.
        String web_thumb_url = entity.getWeb_thumb_url();
        if (web_thumb_url != null) {
            stmt.bindString(34, web_thumb_url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0, and a SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Collect readEntity(Cursor cursor, int offset) {
        // Creates an empty Collect and lets the three-argument readEntity fill it, so both paths
        // share one column mapping.
        Collect entity = new Collect();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collect entity, int offset) {
        // Each column k goes to the field with ordinal k, and a SQL NULL becomes a Java null. For
        // example, with offset 0 the title comes from column 27 and web_thumb_url from column 33.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAgree(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // app_cover is read from offset + 3, one less than its bind index of 4.
        entity.setApp_cover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApp_thumb_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCachetime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComment_num(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCover(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreate_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIntro(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Every field is overwritten, with null where the column is NULL, so refilling an existing
        // Collect keeps none of its old values.
        entity.setMid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPic_count(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPicture_cover1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPicture_cover2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPicture_cover3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPicture_cover4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPicture_cover5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPicture_cover6(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPublish_time(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Offsets 25 to 27 give share, tags and title, in the same order as the columns in
        // createTable.
        entity.setShare(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTags(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUid(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVcate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setVcover(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setVtime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setVwatch(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Reads the final column at offset + 33, so the cursor must carry all 34 columns starting
        // at offset.
        entity.setWeb_thumb_url(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
    }

    @Override
    protected String updateKeyAfterInsert(Collect entity, long rowId) {
        // The key is the id set before the insert, so the SQLite rowId passed in is not used.
        return entity.getId();
    }

    @Override
    public String getKey(Collect entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Fixed at true for Collect; AbstractDao reads this flag for its own handling of entities.
        return true;
    }

}
