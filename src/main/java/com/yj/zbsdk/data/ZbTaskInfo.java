/*
 * Paging numbers plus rows typed as Object, so callers must check each row's class before casting.
 */
package com.yj.zbsdk.data;

import java.util.ArrayList;

/** One page of the ZB task list: ZbTaskInfoData rows and the Zql task wall's Zb_ZqlTaskData rows. */
public interface ZbTaskInfo {
    int getCurrentPage();

    int getTotalPage();

    int getTotal();

    int getPerPage();

    ArrayList<Object> getZbTaskInfoData();
}
