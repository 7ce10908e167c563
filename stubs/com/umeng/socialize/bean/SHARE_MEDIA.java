// Stand-in for the Umeng share / sign-in SDK (com.umeng.socialize), which cannot be had here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
