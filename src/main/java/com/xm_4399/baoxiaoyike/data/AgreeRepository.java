package com.xm_4399.baoxiaoyike.data;

import com.xm_4399.baoxiaoyike.base.BaseDao;
import com.xm_4399.baoxiaoyike.greendao.Agree;

import de.greenrobot.dao.AbstractDao;

/**
 * Binds the generic DAO wrapper to Agree rows keyed by String, adding no methods.
 */
public class AgreeRepository extends BaseDao<Agree, String> {

    public AgreeRepository(AbstractDao dao) {
        super(dao);
    }
}
