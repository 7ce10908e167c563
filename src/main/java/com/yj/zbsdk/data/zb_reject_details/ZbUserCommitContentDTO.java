/*
 * Serializable holder of one submitted step. The empty constructor leaves id, text and content all
 * null.
 */
package com.yj.zbsdk.data.zb_reject_details;

import java.io.Serializable;

/** What the user submitted for one validate step: id 1 an image path, 2 a text. */
public class ZbUserCommitContentDTO implements Serializable {
    public Integer id;
    public String text;
    public String content;

    public ZbUserCommitContentDTO() {
    }
}
