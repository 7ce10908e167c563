/*
 * Funnels every report variant into record. Each variant builds an event name, usually with a
 * fixed prefix such as "ad:" or "reward:". record writes one log line and appends the same text to
 * a bounded shared list. Several variants map to the same prefix; reportAd and reportAdEvent both
 * produce "ad:", and reportAdState and reportAdStatus both produce "adState:".
 */
package com.zaltavia.frame.common.report

import android.util.Log
import java.util.Collections

/**
 * Statistics events (clicks, ad states, rewards). Each one is logged under tag "EventReporter" and
 * kept in [events] (newest last, at most 200) as "name|value".
 */
object EventReporter {
    private const val TAG = "EventReporter"
    private const val MAX = 200

    @JvmField
    val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun report(event: String?) = record(event, null)

    @JvmStatic
    fun report(event: String?, value: Any?) = record(event, value)

    @JvmStatic fun reportEvent(event: String?, value: Any?) = record(event, value)
    @JvmStatic fun reportWithTag(tag: String?, value: Any?) = record(tag, value)
    /**
     * A null event becomes the text "null" inside the template, so reportReward(null, 5) records
     * "reward:null|5".
     */
    @JvmStatic fun reportReward(event: String?, value: Any?) = record("reward:$event", value)
    @JvmStatic fun reportAd(event: String?, value: Any?) = record("ad:$event", value)
    @JvmStatic fun reportAdEvent(event: String?, value: Any?) = record("ad:$event", value)
    @JvmStatic fun reportAdLoad(event: String?, value: Any?) = record("adLoad:$event", value)
    @JvmStatic fun reportAdLoaded(event: String?, value: Any?) = record("adLoaded:$event", value)
    @JvmStatic fun reportAdShow(event: String?, value: Any?) = record("adShow:$event", value)
    @JvmStatic fun reportAdState(event: String?, value: Any?) = record("adState:$event", value)
    @JvmStatic fun reportAdStatus(event: String?, value: Any?) = record("adState:$event", value)
    @JvmStatic fun reportAdReward(event: String?, value: Any?) = record("adReward:$event", value)
    @JvmStatic fun adTrace(event: String?, value: Any?) = record("adTrace:$event", value)
    @JvmStatic fun reportTurntableClick(event: String?, value: Any?) = record("turntable:$event", value)
    @JvmStatic fun reportSelection(event: String?, value: Any?) = record("selection:$event", value)
    @JvmStatic fun reportError(event: String?, value: Any?) = record("error:$event", value)
    @JvmStatic fun reportMessage(event: String?, value: Any?) = record("message:$event", value)
    @JvmStatic fun reportMessage(event: String?) = record("message:$event", null)
    @JvmStatic fun onEvent(event: String?) = record(event, null)

    private fun record(event: String?, value: Any?) {
        // A null value drops the separator: report("open") records "open", while report("open", 3)
        // records "open|3".
        val line = if (value == null) "$event" else "$event|$value"
        Log.i(TAG, line)
        // Adding and trimming happen under one lock, so no caller sees more than MAX entries; when
        // the 201st line arrives, the oldest is removed and the latest 200 remain.
        synchronized(events) {
            events.add(line)
            while (events.size > MAX) events.removeAt(0)
        }
    }

    /** Free-text statistics messages. */
    object StatisticsSender {
        @JvmStatic
        fun report(message: String?) = EventReporter.report(message)
    }

    @JvmField
    val mStatisticsSender: StatisticsSender = StatisticsSender
}
