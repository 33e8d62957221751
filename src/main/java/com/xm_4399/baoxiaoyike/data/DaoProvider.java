package com.xm_4399.baoxiaoyike.data;

/**
 * Caches one wrapper per table, all built on the single session from DatabaseHolder. The first
 * call to any getter must therefore come after DatabaseHolder.init.
 */
public class DaoProvider {

    private static AgreeDao2 agreeDao;
    private static CollectDao2 collectDao;
    private static CommentRepository commentDao;



    public static AgreeDao2 getAgreeDao2() {
        if (agreeDao == null) {
            agreeDao = new AgreeDao2(DatabaseHolder.getDaoSession().getAgreeDao());
        }
        return agreeDao;
    }

    public static CollectDao2 getCollectDao2() {
        if (collectDao == null) {
            collectDao = new CollectDao2(DatabaseHolder.getDaoSession().getCollectDao());
        }
        return collectDao;
    }

    public static CommentRepository getCommentDao2() {
        if (commentDao == null) {
            commentDao = new CommentRepository(DatabaseHolder.getDaoSession().getCommentDao());
        }
        return commentDao;
    }


}
