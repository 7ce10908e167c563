// Stand-in for the Umeng share / sign-in SDK (com.umeng.socialize), which cannot be had here.
// No platform app is installed here: sign-in reports started and then cancelled on the main
// looper, and never completes (unless a test set a signed-in profile: setSignedInProfile). The app's own calls are get(..).onActivityResult(..); isInstall and
// getPlatformInfo are the sign-in entry points for the project's missing module_share ShareHelper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code Umeng passes for an info (sign-in) request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty: results are never passed on to a listener, unlike the SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> signedIn = profile;
        if (signedIn != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(signedIn));
            });
            return;
        }
        cancel(platform, listener);
    }

    /** The profile a sign-in completes with, as if the platform app were installed and signed in (openid, name,
     *  profile_image_url, ...); null (the default) = no platform app: sign-in is cancelled. For tests. */
    private static volatile Map<String, String> profile;

    public static void setSignedInProfile(Map<String, String> signedIn) {
        profile = signedIn;
    }

    private static void cancel(SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onCancel(platform, ACTION_GET_PROFILE);
        });
    }
}
