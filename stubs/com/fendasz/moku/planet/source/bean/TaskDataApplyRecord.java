// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
// The user's record of a claimed task; the stand-in wall has none.
package com.fendasz.moku.planet.source.bean;

public class TaskDataApplyRecord {
    private Integer status;

    public Integer getStatus() {
        return status;
    }

}
