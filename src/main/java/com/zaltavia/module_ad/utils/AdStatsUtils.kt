/*
 * All counters live in SP under keys built from PREFIX, the entry key and a suffix. currentKey is
 * one process-wide pointer shared by every placement, so pointing and recording must happen in
 * that order, with no other placement moving the pointer between them. Hour and day counts are
 * reset lazily: every pointer move, hour or day read and recorded show first calls rollOver for
 * its key. Total counts and last-show times are never reset here.
 */
package com.zaltavia.module_ad.utils

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Show-count bookkeeping for the ad sources of a position config, kept in SP.
 *
 * A placement first points the stats at one config entry (setCurrentAd(ads, i) and its aliases),
 * then reads that entry's shows this hour, today and in total and its last show time, and checks
 * them against the entry's hour/day/max caps and interval. When the chosen ad is shown, a record
 * call (recordSource("csj") and its aliases) counts one show for the entry pointed at. The
 * no-argument calls (resetAdStats and its aliases) clear the pointer, so a fallback ad's show is
 * counted under the "final" key instead of a config entry. Hour and day counts start again when
 * the hour or the day changes.
 *
 * The many names are the ones the placements call; each group is one implementation.
 */
object AdStatsUtils {
    /**
     * Keys look like ad_stats_2_abc_hour for an entry with ad_id 2 and code abc; the suffixes are
     * _hour, _day, _total, _last, _hour_at and _day_at.
     */
    private const val PREFIX = "ad_stats_"
    private const val FINAL_KEY = "final"
    private const val HOUR_MS = 60L * 60L * 1000L

    /** Key of the config entry the counts are read for and a show is recorded under. */
    @JvmStatic
    var currentKey: String = FINAL_KEY
        /**
         * Only setCurrentAd and resetAdStats move the pointer. It is kept in memory only, so each
         * process starts at final.
         */
        private set

    /** The last source recorded ("csj", "gdt"), for logs and tests. */
    @JvmStatic
    var lastSource: String? = null
        private set

    private fun sp() = SPUtils.getInstance()

    /**
     * Two entries with the same ad_id and code share one set of counts, even across different
     * position configs.
     */
    private fun keyOf(ad: AdConfig2Data.Ads?): String =
        if (ad == null) FINAL_KEY else "${ad.ad_id}_${ad.code}"

    /**
     * Counts whole hours since the epoch, so the hour count resets at each whole multiple of an
     * hour; for example, 7,200,000 ms gives stamp 2.
     */
    private fun hourStamp(now: Long = System.currentTimeMillis()): Long = now / HOUR_MS

    /**
     * Formatted in the device's default time zone, so the day count resets at local midnight.
     */
    private fun dayStamp(now: Long = System.currentTimeMillis()): String =
        java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date(now))

    // ---- pointing at an entry ----

    /** Points the counts at entry [index] of [ads]; an index out of range points at "final". */
    @JvmStatic
    fun setCurrentAd(ads: List<AdConfig2Data.Ads>?, index: Int) {
        currentKey = keyOf(ads?.getOrNull(index))
        // Rolling over here clears a stale hour or day count before the caller reads it.
        rollOver(currentKey)
    }

    @JvmStatic fun markAdShown(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun recordAd(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun recordAdItem(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun recordAdPosition(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun refreshAdStats(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun selectAd(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun selectInteractionAd(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun setCurrentBannerAd(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun setCurrentFullScreenAd(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun syncAdStats(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)
    @JvmStatic fun recordIndex(ads: List<AdConfig2Data.Ads>?, index: Int) = setCurrentAd(ads, index)

    // ---- clearing the pointer / rolling over expired hour and day counts ----

    /** Clears the pointer (a following show counts as "final") and restarts expired counts. */
    @JvmStatic
    fun resetAdStats() {
        // Every placement uses the same final key, so fallback shows from all of them share one
        // count.
        currentKey = FINAL_KEY
        rollOver(currentKey)
    }

    /**
     * Whatever their names, all of these only clear the pointer; none of them counts a request or
     * changes a show count.
     */
    @JvmStatic fun countRequest() = resetAdStats()
    @JvmStatic fun logBannerRequest() = resetAdStats()
    @JvmStatic fun logStats() = resetAdStats()
    @JvmStatic fun logStep() = resetAdStats()
    @JvmStatic fun recordAdRequest() = resetAdStats()
    @JvmStatic fun recordAttempt() = resetAdStats()
    @JvmStatic fun refreshAdStats() = resetAdStats()
    @JvmStatic fun refreshInteractionCounts() = resetAdStats()
    @JvmStatic fun refreshLoadStats() = resetAdStats()
    @JvmStatic fun refreshShowCounts() = resetAdStats()
    @JvmStatic fun resetExpiredCounts() = resetAdStats()
    @JvmStatic fun updateBannerCounts() = resetAdStats()
    @JvmStatic fun updateFullScreenCounts() = resetAdStats()

    // ---- recording a show ----

    /** Counts one show of the entry pointed at, from [source] ("csj" or "gdt"), now. */
    @JvmStatic
    fun recordShow(source: String?) {
        lastSource = source
        // Copied once, so all four writes go to the same key.
        val key = currentKey
        // Rolling over first makes the first show in a new hour or day count as 1, rather than as
        // the old count plus 1.
        rollOver(key)
        val sp = sp()
        // Example: a stored hour count of 2 becomes 3, and an absent key reads as 0 and becomes 1.
        sp.put(PREFIX + key + "_hour", sp.get(PREFIX + key + "_hour", 0) + 1)
        sp.put(PREFIX + key + "_day", sp.get(PREFIX + key + "_day", 0) + 1)
        sp.put(PREFIX + key + "_total", sp.get(PREFIX + key + "_total", 0) + 1)
        // The wall-clock time of this show, which the reward flow compares against an entry's
        // interval.
        sp.put(PREFIX + key + "_last", System.currentTimeMillis())
    }

    @JvmStatic fun addShowCount(source: String?) = recordShow(source)
    @JvmStatic fun recordAdLoad(source: String?) = recordShow(source)
    @JvmStatic fun recordAdShown(source: String?) = recordShow(source)
    @JvmStatic fun recordBannerShow(source: String?) = recordShow(source)
    @JvmStatic fun recordFullScreenShow(source: String?) = recordShow(source)
    @JvmStatic fun recordInteractionShow(source: String?) = recordShow(source)
    @JvmStatic fun recordSource(source: String?) = recordShow(source)
    @JvmStatic fun reportAdLoaded(source: String?) = recordShow(source)
    @JvmStatic fun reportAdSource(source: String?) = recordShow(source)
    @JvmStatic fun reportSource(source: String?) = recordShow(source)

    // ---- reading the counts of the entry pointed at ----

    @JvmStatic
    fun getHourCount(): Int {
        // Reading the hour or day count may itself write to SP, when the stored stamp is out of
        // date.
        rollOver(currentKey)
        return sp().get(PREFIX + currentKey + "_hour", 0)
    }

    @JvmStatic
    fun getDayCount(): Int {
        rollOver(currentKey)
        return sp().get(PREFIX + currentKey + "_day", 0)
    }

    /**
     * The total is never rolled over, so it only grows; an entry that has reached its max stays
     * capped unless a caller widens the cap.
     */
    @JvmStatic
    fun getMaxCount(): Int = sp().get(PREFIX + currentKey + "_total", 0)

    /**
     * Returns 0 when the entry has never been shown.
     */
    @JvmStatic
    fun getLastShowTime(): Long = sp().get(PREFIX + currentKey + "_last", 0L)

    @JvmStatic fun hourCount(): Int = getHourCount()
    @JvmStatic fun getHourShown(): Int = getHourCount()
    @JvmStatic fun getAdShowNumThisHour(): Int = getHourCount()
    @JvmStatic fun getBannerHourCount(): Int = getHourCount()
    @JvmStatic fun getFullScreenHourCount(): Int = getHourCount()
    @JvmStatic fun getInteractionHourCount(): Int = getHourCount()
    @JvmStatic fun getHourLoadCount(): Int = getHourCount()
    @JvmStatic fun getHourShowCount(): Int = getHourCount()

    @JvmStatic fun dayCount(): Int = getDayCount()
    @JvmStatic fun getDayShown(): Int = getDayCount()
    @JvmStatic fun getAdShowNumThisDay(): Int = getDayCount()
    @JvmStatic fun getBannerDayCount(): Int = getDayCount()
    @JvmStatic fun getFullScreenDayCount(): Int = getDayCount()
    @JvmStatic fun getInteractionDayCount(): Int = getDayCount()
    @JvmStatic fun getDayLoadCount(): Int = getDayCount()
    @JvmStatic fun getDayShowCount(): Int = getDayCount()

    @JvmStatic fun maxCount(): Int = getMaxCount()
    @JvmStatic fun getMaxShown(): Int = getMaxCount()
    @JvmStatic fun getTotalCount(): Int = getMaxCount()
    @JvmStatic fun getAdShowNumTotal(): Int = getMaxCount()
    @JvmStatic fun getBannerTotalCount(): Int = getMaxCount()
    @JvmStatic fun getFullScreenTotalCount(): Int = getMaxCount()
    @JvmStatic fun getInteractionTotalCount(): Int = getMaxCount()
    @JvmStatic fun getTotalLoadCount(): Int = getMaxCount()
    @JvmStatic fun getTotalShowCount(): Int = getMaxCount()

    @JvmStatic fun lastShowTime(): Long = getLastShowTime()
    @JvmStatic fun getLastTime(): Long = getLastShowTime()
    @JvmStatic fun getLastShownTime(): Long = getLastShowTime()
    @JvmStatic fun getAdLastShowTime(): Long = getLastShowTime()
    @JvmStatic fun getBannerLastShowTime(): Long = getLastShowTime()
    @JvmStatic fun getFullScreenLastShowTime(): Long = getLastShowTime()
    @JvmStatic fun getInteractionLastShowTime(): Long = getLastShowTime()
    @JvmStatic fun getLastLoadTime(): Long = getLastShowTime()

    /** Starts the hour count again in a new hour and the day count on a new day. */
    private fun rollOver(key: String) {
        val sp = sp()
        val hour = hourStamp()
        // The -1 default never matches a real stamp, so the first call for a key stores the stamp
        // and writes a count of 0.
        if (sp.get(PREFIX + key + "_hour_at", -1L) != hour) {
            sp.put(PREFIX + key + "_hour_at", hour)
            sp.put(PREFIX + key + "_hour", 0)
        }
        val day = dayStamp()
        // Because the formatted dates are compared, rather than a time difference, 23:59 and 00:01
        // count as different days.
        if (sp.get(PREFIX + key + "_day_at", "") != day) {
            sp.put(PREFIX + key + "_day_at", day)
            sp.put(PREFIX + key + "_day", 0)
        }
    }
}
