// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
