// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;

    /**
     * Pangle lists more scenes.
     */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
