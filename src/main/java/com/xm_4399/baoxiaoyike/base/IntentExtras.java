/*
 * Declares shared extra constants for intents; each field here is null.
 */
package com.xm_4399.baoxiaoyike.base;

import com.xm_4399.baoxiaoyike.entity.CommonEntity;

public interface IntentExtras {

    String EXTRA_TITLE = null;
    String EXTRA_URL = null;
    String EXTRA_ID = null;
    CommonEntity EXTRA_ENTITY = null;
}
