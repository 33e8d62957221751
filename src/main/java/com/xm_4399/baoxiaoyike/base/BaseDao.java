/*
 * Wraps a greenDAO AbstractDao behind typed CRUD methods for entity type T keyed by K; findById
 * returns null when no row has the key, which the repositories use to detect duplicates.
 */
package com.xm_4399.baoxiaoyike.base;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BaseDao<T, K> {


    private AbstractDao<T, K> dao;

    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public void insert(T t) {
        dao.insert(t);
    }

    public QueryBuilder<T> newQueryBuilder() {
        return dao.queryBuilder();
    }

    public void delete(T t) {
        dao.delete(t);
    }

    public void update(T t) {
        dao.update(t);
    }

    public T findById(K k) {
        return dao.load(k);
    }
}
