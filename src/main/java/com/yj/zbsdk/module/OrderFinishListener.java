/*
 * Callback interface through which a caller receives a Zb_CreateOrderData via onfinish.
 */
package com.yj.zbsdk.module;

import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;

public interface OrderFinishListener {
    void onfinish(Zb_CreateOrderData orderData);
}
