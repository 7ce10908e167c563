/*
 * Gathers app-wide helpers: delayed main-thread posts through one shared Handler, a
 * background-launch shortcut and a preferences-backed property delegate. It also holds two groups
 * of functions that close the loading dialog; the error group also shows AD_ERROR_TEXT as a toast.
 * Every name in a group runs the same body, so callers may use any of them.
 */
package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Created on first use and bound to the main Looper, so posted blocks run on the main thread
 * whatever thread posts them.
 */
private val commonHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs block on the main thread after delayMillis; returns the posted Runnable. */
fun Any?.postDelayed(delayMillis: Long, block: () -> Unit): Runnable {
    val r = Runnable { block() }
    // The delay is counted on the uptime clock, so time the device spends in deep sleep does not
    // count towards it.
    commonHandler.postDelayed(r, delayMillis)
    return r
}

/** Runs block on the main thread after delayMillis (owner only names who asked). */
@JvmName("postDelayedFor")
fun postDelayed(owner: Any?, delayMillis: Long, block: () -> Unit): Runnable = owner.postDelayed(delayMillis, block)

/** Runs block in the app's background scope (DEFAULT_COROUTINE_SCOPE on DEFAULT_DISPATCHER). */
fun withBackground(block: suspend CoroutineScope.() -> Unit): Job = launchInBackground(block = block)

/** A weak reference to this. */
fun <T> T.weakRef(): WeakReference<T> = WeakReference(this)

/** SharedPreferences property (file "save_canch") under key; reads give default when nothing is stored. */
fun <T : Any> sp(key: String, default: T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    private val delegate = SP({ key }, default)
    // A null from the delegate is replaced with default, which keeps the property's type non-null.
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = delegate.getValue(thisRef, property) ?: default
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = delegate.setValue(thisRef, property, value)
}

private const val AD_ERROR_TEXT = "广告加载失败，请稍后重试"

// After an ad or reward step ends, the loading dialog opened at the click is closed. The error
// forms also tell the user.
fun hideLoading() = LoadingDialog.cancel()
fun dismissLoading() = LoadingDialog.cancel()
fun dismissAllLoading() = LoadingDialog.cancel()
fun dismissLoadingDialog() = LoadingDialog.cancel()
fun finishAdLoading() = LoadingDialog.cancel()
fun resetState() = LoadingDialog.cancel()
fun clearPendingState() = LoadingDialog.cancel()
fun completeTask() = LoadingDialog.cancel()

/**
 * The shared body of the eight error names below; the dialog is closed before the toast appears.
 */
private fun adError() {
    LoadingDialog.cancel()
    ToastUtil.showToast(AD_ERROR_TEXT)
}

fun handleAdFailure() = adError()
fun notifyAdError() = adError()
fun notifyAdFailed() = adError()
fun showAdError() = adError()
fun showAdLoadError() = adError()
fun showAdLoadFailed() = adError()
fun showError() = adError()
fun onAdLoadError() = adError()

/** Ad callbacks shared by dialogs. */
object AdExtensions {
    // @JvmStatic lets Java callers write AdExtensions.onAdClosed() without going through INSTANCE.
    @JvmStatic
    fun onAdClosed() = LoadingDialog.cancel()
}

/** Reward popups keep only a weak reference to their host. */
object RewardDialogs {
    @JvmStatic
    fun <T> showRewardDialog(host: T): WeakReference<T> = WeakReference(host)
}
