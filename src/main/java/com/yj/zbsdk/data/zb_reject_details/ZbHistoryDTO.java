/*
 * Serializable holder of one rejection's created_at time and reason.
 */
package com.yj.zbsdk.data.zb_reject_details;

import java.io.Serializable;

/** One rejection of a submitted task. */
public class ZbHistoryDTO implements Serializable {
    public String created_at;
    public String reason;
}
