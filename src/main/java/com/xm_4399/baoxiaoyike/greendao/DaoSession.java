/*
 * Builds one DAO per table for a single session from the master's shared config map. Each config
 * is cloned before its identity scope is set, so sessions made from the same DaoMaster do not
 * share cached entities. The DAOs are created only after all configs are ready. They are then
 * registered under their entity classes, which lets the session's generic methods find the DAO for
 * an entity.
 */
package com.xm_4399.baoxiaoyike.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Written by hand in the form greenDAO 2's generator gives a DaoSession.
/**
 * Holds one DAO per table, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig agreeDaoConfig;
    private final DaoConfig collectDaoConfig;
    private final DaoConfig commentDaoConfig;

    private final AgreeDao agreeDao;
    private final CollectDao collectDao;
    private final CommentDao commentDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If DaoMaster did not register AgreeDao, get returns null and the clone call then throws.
        agreeDaoConfig = daoConfigMap.get(AgreeDao.class).clone();
        agreeDaoConfig.initIdentityScope(type);

        collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        collectDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        agreeDao = new AgreeDao(agreeDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);

        registerDao(Agree.class, agreeDao);
        registerDao(Collect.class, collectDao);
        registerDao(Comment.class, commentDao);
    }

    public AgreeDao getAgreeDao() {
        return agreeDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

}
