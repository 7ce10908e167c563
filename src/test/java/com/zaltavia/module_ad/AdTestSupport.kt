/*
 * Gives the module_ad tests a host activity, a way to drain the main looper, a one-time SDK start,
 * and position JSON built from string templates. Positions are stored in SPUtils under their
 * type_id, the key the ad code reads. storeServerConfig copies every position of the local
 * server's settings file, while position and ad build single positions for the rule tests.
 */
package com.zaltavia.module_ad

import android.app.Activity
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.sp.SPUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Shared setup of the module_ad tests. */
object AdTestSupport {

    /** A plain activity, as the ad managers are given the caller's activity. */
    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Runs everything posted to the main looper (the SDK stand-ins answer there). */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the SDKs the way AdConfig does if the app's start has not (CSJ needs the manager). */
    fun ensureSdk() {
        // The check means the SDKs start only once per process. A later call keeps whatever
        // manager an earlier test or AdConfig set up.
        if (AdSdkUtils.adManager == null) {
            AdSdkUtils.init(RuntimeEnvironment.getApplication(), "local_csj", "Zaltavia", "local_gdt",
                "local_sigmob", "local_sigmob_key", "")
        }
    }

    /** The local server's /config/adSettingV2 answer (the ad positions the splash stores). */
    fun serverAdSettings(): JsonArray {
        // The search starts at the working directory and walks up through the parents until the
        // settings file is found, so the tests find it from a module directory or the project
        // root. It throws AssertionError if no parent has it.
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val f = File(dir, "stubs/com/zaltavia/localserver/data/ad_setting_v2.json")
            if (f.isFile) return JsonParser.parseString(f.readText()).asJsonArray
            dir = dir.parentFile
        }
        throw AssertionError("ad_setting_v2.json not found")
    }

    /** Stores every position of the server's ad settings under its type_id, as the ad code reads them. */
    fun storeServerConfig() {
        for (item in serverAdSettings()) {
            val o = item.asJsonObject
            // The key is the position's type_id, and the value is the whole position object
            // re-serialized as a string.
            SPUtils.getInstance().put(o.get("type_id").asString, o.toString())
        }
    }

    /**
     * Builds one ad entry with defaults of status "1", hour 20, day 100, max 1000 and interval 0.
     * sort is always "1" and name is "n" plus the id. For example, ad("2", "g", hour = 3) gives an
     * entry with ad_id "2", code "g" and hour 3.
     */
    fun ad(adId: String, code: String, status: String = "1", hour: Int = 20, day: Int = 100, max: Int = 1000,
           interval: Int = 0) =
        """{"day":$day,"max":$max,"hour":$hour,"name":"n$adId","ad_id":"$adId","status":"$status","interval":$interval,"code":"$code","sort":"1"}"""

    /** One position config (an AdConfig2Data.BusData) with a single style. */
    fun position(typeId: String, styleId: String, finalId: String?, finalCode: String?, vararg ads: String): String {
        // A null id or code is written as a JSON null, not as the quoted string "null", so the
        // parser sees the field as absent.
        val fid = if (finalId == null) "null" else "\"$finalId\""
        val fcode = if (finalCode == null) "null" else "\"$finalCode\""
        return """{"type_id":"$typeId","status":"1","styles":[{"style_id":"$styleId","final_ad_id":$fid,""" +
            """"final_ad_code":$fcode,"ads":[${ads.joinToString(",")}]}]}"""
    }

    /**
     * Overwrites any earlier value under the key, which the rule tests rely on when they change a
     * position between loads.
     */
    fun store(key: String, json: String) = SPUtils.getInstance().put(key, json)
}
