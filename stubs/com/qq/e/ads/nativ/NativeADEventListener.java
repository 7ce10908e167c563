// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
