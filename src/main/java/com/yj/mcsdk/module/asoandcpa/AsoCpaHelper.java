/*
 * Passes the three sign counts through from a CpaListHelper; those counts are static, so every
 * instance returns the same values.
 */
package com.yj.mcsdk.module.asoandcpa;

import com.yj.mcsdk.module.cpa.list.CpaListHelper;

/** The sign counts as the ASO-and-CPA hall reads them (the same counts as CpaListHelper). */
public class AsoCpaHelper {
    private final CpaListHelper counts = new CpaListHelper();

    public int getTodaySignCount() {
        return counts.getTodaySignCount();
    }

    public int getTomorrowSignCount() {
        return counts.getTomorrowSignCount();
    }

    public int getAfterTomorrowSignCount() {
        return counts.getAfterTomorrowSignCount();
    }
}
