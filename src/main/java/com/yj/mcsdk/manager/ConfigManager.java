/*
 * One process-wide instance holds settings written during setup and read from any thread. Every
 * field is volatile, so each value written on one thread is seen on others. Nothing locks them
 * together, though, so reading several fields is not one atomic snapshot. The key and secret are
 * never null because their setters store "" instead.
 */
package com.yj.mcsdk.manager;

/** What install() was given (developer key and secret, floating window, debug) and what init returned. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile String appKey = "";
    private volatile String appSecret = "";
    private volatile boolean floatingWindow;
    /**
     * This stays null until setDebugTag is called.
     */
    private volatile String debugTag;
    private volatile boolean initialized;
    /**
     * These start as "", but their setters store whatever they are given, including null.
     */
    private volatile String hasAso = "";
    private volatile String hasCpa = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        // null is stored as "".
        this.appKey = appKey == null ? "" : appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        // null is stored as "".
        this.appSecret = appSecret == null ? "" : appSecret;
    }

    public boolean isFloatingWindow() {
        return floatingWindow;
    }

    public void setFloatingWindow(boolean floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public void setDebugTag(String debugTag) {
        this.debugTag = debugTag;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getHasAso() {
        return hasAso;
    }

    public void setHasAso(String hasAso) {
        // Unlike the key setters, this one does no null handling.
        this.hasAso = hasAso;
    }

    public String getHasCpa() {
        return hasCpa;
    }

    public void setHasCpa(String hasCpa) {
        // This is stored as given, with no null handling.
        this.hasCpa = hasCpa;
    }
}
