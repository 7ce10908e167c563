/*
 * Single-method view exposing the parsed ZbTaskDetailsData; ZbTaskDetailsImpl implements it.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import com.yj.zbsdk.annotation.Keep;

import java.io.Serializable;

@Keep
public interface ZbTaskDetailsInfo extends Serializable{
    @Keep
    ZbTaskDetailsData getZbTaskDetailsDataData();
}
