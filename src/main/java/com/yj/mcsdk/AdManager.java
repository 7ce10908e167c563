/*
 * Runs the SDK's ad requests on a cached thread pool and hands the results back through the
 * main-thread group. loadAd and reportAd both build the shared envelope from ParamsBuilder and add
 * their own BusParam. Both send it through post, which unwraps the server's ResponseStatus and
 * BusParam answer and records a refusal message per thread in LAST_MSG. SdkInstance reuses post
 * and LAST_MSG for its list and sign-in requests.
 */
package com.yj.mcsdk;

import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.StringBody;
import com.yj.mcsdk.http.request.Response;
import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.ad.AdInfo2;
import com.yj.mcsdk.module.ad.AdInfoImpl;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reward ads shown after a task: loadAd pulls them (and the next task offered), reportAd counts a view. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    /** The server's message of the last refused post() on this thread. */
    static final ThreadLocal<String> LAST_MSG = new ThreadLocal<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Listener called on the main thread; an empty ad list (and null tasks) when the request fails. */
    public void loadAd(final int position, final int count, final SDKManager.AdListener listener) {
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // An exception partway through the loop below is swallowed, so the listener may
                // get only the ads read before it, and null next tasks.
                final ArrayList<AdInfo2> ads = new ArrayList<>();
                AsoTaskInfoImpl nextAso = null;
                CpaTaskInfoImpl nextCpa = null;
                try {
                    JSONObject req = ParamsBuilder.getInstance().buildBaseParams();
                    req.put("BusParam", new JSONObject().put("Position", position).put("Count", count));
                    JSONObject bus = post(ApiUrls.getAdUrl(), req);
                    if (bus != null) {
                        JSONArray list = bus.optJSONArray("AdList");
                        for (int i = 0; list != null && i < list.length(); i++) ads.add(new AdInfoImpl(list.getJSONObject(i)));
                        if (bus.optJSONObject("NextAsoTask") != null) nextAso = new AsoTaskInfoImpl(bus.getJSONObject("NextAsoTask"));
                        if (bus.optJSONObject("NextCpaTask") != null) nextCpa = new CpaTaskInfoImpl(bus.getJSONObject("NextCpaTask"));
                    }
                } catch (Exception ignored) {
                }
                // These final copies let the main-thread runnable capture values that were
                // assigned inside the try.
                final AsoTaskInfoImpl aso = nextAso;
                final CpaTaskInfoImpl cpa = nextCpa;
                ThreadManager.getGroup(AdManager.this).postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoad(ads, aso, cpa);
                    }
                });
            }
        });
    }

    public void reportAd(final String url, final SDKManager.ReportAdListener listener) {
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // Success here means post returned a BusParam, that is, the server set IsSuccess.
                // HTTP or parse failures leave it false.
                boolean ok = false;
                try {
                    JSONObject req = ParamsBuilder.getInstance().buildBaseParams();
                    req.put("BusParam", new JSONObject().put("AdUrl", url));
                    ok = post(ApiUrls.getAdReportUrl(), req) != null;
                } catch (Exception ignored) {
                }
                final boolean success = ok;
                ThreadManager.getGroup(AdManager.this).postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The report listener is optional here, unlike the load listener.
                        if (listener != null) listener.onFinish(success);
                    }
                });
            }
        });
    }

    /** BusParam of a successful answer (a JSON object, or {List: array}), else null. Call off the main thread. */
    static JSONObject post(String url, JSONObject req) {
        // Cleared first so that a failure which sets no message, such as a network error, never
        // exposes a stale message from an earlier call on this pooled thread.
        LAST_MSG.set(null);
        try {
            Response<String, String> r = HttpClient.post(url)
                    .body(new StringBody(ParamsBuilder.getInstance().encode(req.toString())))
                    .param("appKey", ConfigManager.getInstance().getAppKey())
                    .tag(url)
                    .execute(String.class, String.class);
            if (r == null || !r.isSuccessful()) return null;
            JSONObject root = new JSONObject(r.getBody());
            JSONObject status = root.optJSONObject("ResponseStatus");
            // Set before the IsSuccess check so that a refusal keeps its Msg. optString gives an
            // empty string when Msg is absent.
            LAST_MSG.set(status == null ? null : status.optString("Msg"));
            if (status == null || !status.optBoolean("IsSuccess")) return null;
            Object bus = root.opt("BusParam");
            if (bus instanceof JSONObject) return (JSONObject) bus;
            // Wrapping keeps the return type a JSONObject. A BusParam of [a, b] comes back as
            // {List: [a, b]}, which SdkInstance reads through optJSONArray("List").
            if (bus instanceof JSONArray) return new JSONObject().put("List", bus);
            // A success without any BusParam still returns a non-null empty object, so callers
            // treat it as success.
            return new JSONObject();
        } catch (Exception e) {
            return null;
        }
    }
}
