/*
 * Process-wide singleton of plain fields, filled by setters and read by the request and bridge
 * code. String setters pass through nz, so every String getter except getChannel returns a value
 * and never null. Several getters are aliases that either turn the two int ids into text or return
 * the login token.
 */
package com.yj.zbsdk.manager;

/**
 * Holds the installing app's and the signed-in user's values for the SDK: the app id and channel
 * and the app key handed to the Builder (the key is also the access token the login step signs
 * with), the user fields saved by SDKManager.saveUserInfo, and the login token the SDK's
 * /user/login answer gives (sent as the "authorization" header).
 */
public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    private int appUserId;
    private int appId;
    private String name = "";
    private String headImg = "";
    private String androidId = "";
    private String oaId = "";
    private String utdId = "";
    private String zqlSaleId = "";
    private String zqlKey = "";
    private String openId = "";
    /**
     * The only String field with no nz and no initial value. getChannel therefore returns null
     * until setChannel runs, and null again if null is passed.
     */
    private String channel;
    private String appKey = "";
    private String token = "";
    /**
     * volatile, so a flag set on one thread is seen by readers on another thread without locking.
     */
    private volatile boolean dataInitialized;

    private ADManager() {
    }

    public static ADManager getInstance() {
        return INSTANCE;
    }

    /**
     * appUserId and appId default to 0, so before their setters run, the text forms read "0".
     */
    public int getAppUserId() { return appUserId; }
    public void setAppUserId(int appUserId) { this.appUserId = appUserId; }

    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }

    public String getUserName() { return name; }
    public void setName(String name) { this.name = nz(name); }

    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = nz(headImg); }

    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = nz(androidId); }

    public String getOaId() { return oaId; }
    public void setOaId(String oaId) { this.oaId = nz(oaId); }

    public String getUtdId() { return utdId; }
    public void setUtdId(String utdId) { this.utdId = nz(utdId); }

    public void setZqlSaleId(String zqlSaleId) { this.zqlSaleId = nz(zqlSaleId); }
    public void setZqlKey(String zqlKey) { this.zqlKey = nz(zqlKey); }

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = nz(openId); }

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }

    /** The app key given to SDKManager.Builder; the encrypted requests are keyed with it. */
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = nz(appKey); }

    /** The app's access token for the login sign: the app key. */
    public String getAccessToken() { return appKey; }

    /** The login token (the "authorization" header). */
    public String getToken() { return token; }
    public void setToken(String token) { this.token = nz(token); }
    /**
     * getAuthToken, getAuthorization and getSessionKey read the same token field as getToken,
     * which is "" until setToken runs.
     */
    public String getAuthToken() { return token; }
    public String getAuthorization() { return token; }

    public boolean isDataInitialized() { return dataInitialized; }
    public void setDataInitialized(boolean dataInitialized) { this.dataInitialized = dataInitialized; }

    /** The user id as text, as the encrypted requests and the web bridge send it. */
    public String getUserId() { return String.valueOf(appUserId); }
    /**
     * getUserId, getZbUserId, getPartId and getPid all format appUserId the same way, so 1234
     * gives "1234". getMediaId does the same for appId.
     */
    public String getZbUserId() { return String.valueOf(appUserId); }
    public String getMediaId() { return String.valueOf(appId); }
    public String getSessionKey() { return token; }
    /**
     * These three return an empty string whatever has been set; no field backs them.
     */
    public String getTaskId() { return ""; }
    public String getAdId() { return ""; }
    public String getAdName() { return ""; }

    /** Zql task-wall values: the sale id and the sign key given in saveUserInfo. */
    public String getSaleId() { return zqlSaleId; }
    public String getSignKey() { return zqlKey; }
    public String getPartId() { return String.valueOf(appUserId); }
    public String getPid() { return String.valueOf(appUserId); }
    /**
     * Reads the same zqlSaleId as getSaleId.
     */
    public String getQueryPrefix() { return zqlSaleId; }

    /**
     * Maps null to "" so stored Strings are never null; an explicit "" is kept as it is.
     */
    private static String nz(String s) { return s == null ? "" : s; }
}
