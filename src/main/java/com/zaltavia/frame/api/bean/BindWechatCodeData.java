/*
 * The class has public fields with getters, and because it is Serializable it can be put in an
 * Intent or a Bundle.
 */
package com.zaltavia.frame.api.bean;

import java.io.Serializable;

/**
 * The answer to binding WeChat: {@code reload} true means the account changed and the app must
 * log in again.
 */
public class BindWechatCodeData implements Serializable {

    public boolean reload;

    /**
     * This field has a getter but no setter.
     */
    public String token;

    public boolean getReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public String getToken() {
        return token;
    }
}
