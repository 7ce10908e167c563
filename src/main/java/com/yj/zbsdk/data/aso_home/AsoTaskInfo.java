/*
 * Read-only view of one page of ASO task results: paging counters plus the task entries on that
 * page.
 */
package com.yj.zbsdk.data.aso_home;

import com.yj.zbsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public interface AsoTaskInfo extends Serializable{
    @Keep
    int getCurrentPage();
    @Keep
    int getTotal();
    @Keep
    int getTotalPage();
    @Keep
    int getPerPage();
    @Keep
    ArrayList<AsoTaskInfoData> getZbTaskInfoData();
}
