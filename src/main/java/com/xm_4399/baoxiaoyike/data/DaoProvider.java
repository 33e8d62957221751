/*
 * Lazily creates one repository of each kind on first request and keeps it in a static field, all
 * backed by the single DaoSession from DatabaseHolder. The getters are not synchronized, and each
 * needs DatabaseHolder.init to have run first, because the session opens the database on first
 * use.
 */
package com.xm_4399.baoxiaoyike.data;

public class DaoProvider {

    private static AgreeRepository agreeRepository;
    private static CollectRepository collectRepository;
    private static CommentRepository commentRepository;



    public static AgreeRepository getAgreeRepository() {
        if (agreeRepository == null) {
            agreeRepository = new AgreeRepository(DatabaseHolder.getDaoSession().getAgreeDao());
        }
        return agreeRepository;
    }

    public static CollectRepository getCollectRepository() {
        if (collectRepository == null) {
            collectRepository = new CollectRepository(DatabaseHolder.getDaoSession().getCollectDao());
        }
        return collectRepository;
    }

    public static CommentRepository getCommentRepository() {
        if (commentRepository == null) {
            commentRepository = new CommentRepository(DatabaseHolder.getDaoSession().getCommentDao());
        }
        return commentRepository;
    }


}
