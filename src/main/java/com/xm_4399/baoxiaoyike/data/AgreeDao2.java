package com.xm_4399.baoxiaoyike.data;

import com.xm_4399.baoxiaoyike.base.BaseDao;
import com.xm_4399.baoxiaoyike.greendao.Agree;

import de.greenrobot.dao.AbstractDao;

/**
 * Agree rows keyed by String, with only the BaseDao operations.
 */
public class AgreeDao2 extends BaseDao<Agree, String> {

    public AgreeDao2(AbstractDao dao) {
        super(dao);
    }
}
