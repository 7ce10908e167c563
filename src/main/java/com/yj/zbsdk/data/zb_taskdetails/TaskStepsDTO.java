/*
 * Serializable step holder with a boxed Integer id, so an absent id stays null rather than 0. All
 * other fields are Strings.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;

/**
 * A task step (id 1 image-text, 2 QR code, 3 URL, 4/5 copy data) or a validate step (id 1
 * screenshot, 2 text); step, upContent and user_content are filled on the device.
 */
public class TaskStepsDTO implements Serializable {
    public Integer id;
    public String content;
    public String desc;
    public String text;
    public String step;
    public String upContent;
    public String user_content;
}
