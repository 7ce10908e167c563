package com.yj.zbsdk.data;

import java.util.ArrayList;

/** One page of the ZB task list. */
public interface ZbTaskInfo {
    int getCurrentPage();

    int getTotalPage();

    int getTotal();

    int getPerPage();

    ArrayList<ZbTaskInfoData> getZbTaskInfoData();
}
