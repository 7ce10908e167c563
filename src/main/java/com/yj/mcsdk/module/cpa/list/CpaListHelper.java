/*
 * Keeps the sign counts in static fields, so any instance reads what the last setSignCounts call
 * stored.
 */
package com.yj.mcsdk.module.cpa.list;

/** Sign-in task counts for today / tomorrow / the day after, set when the sign list loads. */
public class CpaListHelper {
    /**
     * volatile makes each write visible to reads on other threads; all three stay 0 until the
     * first set.
     */
    private static volatile int today, tomorrow, afterTomorrow;

    public static void setSignCounts(int todayCount, int tomorrowCount, int afterTomorrowCount) {
        today = todayCount;
        tomorrow = tomorrowCount;
        afterTomorrow = afterTomorrowCount;
    }

    public int getTodaySignCount() {
        return today;
    }

    public int getTomorrowSignCount() {
        return tomorrow;
    }

    public int getAfterTomorrowSignCount() {
        return afterTomorrow;
    }
}
