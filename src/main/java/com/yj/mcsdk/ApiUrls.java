/*
 * Builds every SDK endpoint by appending a fixed path to the single HOST constant, so changing
 * HOST moves all requests together. Each getter returns a fresh string and holds no state.
 */
package com.yj.mcsdk;

/** The SDK's server paths (answered by the local server, McSdkRoutes). */
public final class ApiUrls {
    private ApiUrls() {
    }

    static final String HOST = "http://api.mcsdk.example";

    public static String getInitUrl() {
        return HOST + "/mcsdk/api/init";
    }

    public static String getAsoListUrl() {
        return HOST + "/mcsdk/api/aso/getlist";
    }

    public static String getCpaListUrl() {
        return HOST + "/mcsdk/api/cpa/getlist";
    }

    public static String getSignListUrl() {
        return HOST + "/mcsdk/api/sign/getlist";
    }

    public static String getSignInUrl() {
        return HOST + "/mcsdk/api/sign/signin";
    }

    public static String getMyTaskListUrl() {
        return HOST + "/mcsdk/api/mytask/getlist";
    }

    public static String getTaskApplyUrl() {
        return HOST + "/mcsdk/api/task/apply";
    }

    public static String getTaskStepUrl() {
        return HOST + "/mcsdk/api/task/boost";
    }

    /**
     * Used by AdManager.loadAd. The report path below is used by reportAd.
     */
    public static String getAdUrl() {
        return HOST + "/mcsdk/api/ad/pull";
    }

    public static String getAdReportUrl() {
        return HOST + "/mcsdk/api/ad/report";
    }
}
