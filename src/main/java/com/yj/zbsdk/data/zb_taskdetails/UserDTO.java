/*
 * Serializable holder of a user's head image and name, both Strings.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;

public class UserDTO implements Serializable {
    public String head_img;
    public String name;
}
