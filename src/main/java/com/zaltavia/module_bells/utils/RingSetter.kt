/*
 * Applies a ring file as a system sound of one of three RingtoneManager types, rejecting every
 * other type before RingUtils is reached.
 */
package com.zaltavia.module_bells.utils

import android.app.Activity
import android.media.RingtoneManager
import com.zaltavia.utils.RingUtils

/**
 * Sets a downloaded ring file as the phone's ringtone, notification sound or alarm. type is a
 * RingtoneManager type: 1 call ring (TYPE_RINGTONE), 2 SMS/notification (TYPE_NOTIFICATION),
 * 4 alarm (TYPE_ALARM). Needs the "modify system settings" grant; RingUtils asks for it with a toast
 * otherwise. Returns whether the ring was set.
 */
object RingSetter {
    @JvmStatic
    fun setRing(activity: Activity?, type: Int, path: String?): Boolean {
        // Any other type returns false without touching settings. For example, TYPE_ALL (7) is
        // refused even though it covers all three.
        if (type != RingtoneManager.TYPE_RINGTONE && type != RingtoneManager.TYPE_NOTIFICATION
            && type != RingtoneManager.TYPE_ALARM) return false
        // The result and the permission prompt come from RingUtils; a null activity or path is
        // passed through unchecked.
        return RingUtils.setMyRingtone(activity, type, path)
    }

    /** Second name of setRing. */
    @JvmStatic
    fun setRingtone(activity: Activity?, type: Int, path: String?): Boolean = setRing(activity, type, path)
}
