/*
 * Holds no state of its own. Each post goes straight to the EventBus singleton with the same key
 * and value.
 */
package com.yj.zbsdk.util;

/** Posts onto the SDK's EventBus (same keys, same subscribers). */
public final class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(String key, Object value) {
        EventBus.getInstance().post(key, value);
    }
}
