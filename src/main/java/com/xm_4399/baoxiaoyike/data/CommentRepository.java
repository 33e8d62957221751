/*
 * Stores and queries comments through greenDAO rows keyed by a Long; queryByCommentId returns
 * every row whose CommentId column equals the given string, and saveComment inserts a new row.
 */
package com.xm_4399.baoxiaoyike.data;

import com.xm_4399.baoxiaoyike.base.BaseDao;
import com.xm_4399.baoxiaoyike.greendao.Comment;
import com.xm_4399.baoxiaoyike.greendao.CommentDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CommentRepository extends BaseDao<Comment, Long> {

    public CommentRepository(AbstractDao dao) {
        super(dao);
    }

    public List<Comment> queryByCommentId(String commentId) {
        QueryBuilder<Comment> queryBuilder = newQueryBuilder();
        queryBuilder.where(CommentDao.Properties.CommentId.eq(commentId)).orderAsc();
        // The result is an empty list when no row matches.
        return queryBuilder.list();
    }

    public void saveComment(Comment comment) {
        insert(comment);
    }
}
