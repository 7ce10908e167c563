/*
 * Serializable evaluation holder: a nested UserDTO author, a creation time, the text and a star
 * count.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;

/** An evaluation of a task. */
public class DiscussDTO implements Serializable {
    public UserDTO user;
    public String created_at;
    public String content;
    public int star;
}
