// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Only the callback type is used; the stand-in never shows a dislike dialog, so it is never called.
// The app's callbacks come in two shapes (onSelected with and without "enforce", some with onRefuse),
// so all but onCancel have empty defaults.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        /**
         * In this stub it forwards to the two-argument form. Pangle declares these callbacks
         * abstract.
         */
        default void onSelected(int position, String value, boolean enforce) {
            onSelected(position, value);
        }

        default void onSelected(int position, String value) {
        }

        void onCancel();

        default void onRefuse() {
        }
    }
}
