/*
 * Reports whether the default data subscription's ServiceState gives an NR state of 2 or 3, read
 * by reflection. a() picks the subscription id, b() fetches the ServiceState for it, and
 * a(ServiceState) reads getNrState. Any failure, a missing permission or an API level below Q
 * gives false.
 */
package com.bytedance.sdk.openadsdk.o;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.o;

import java.lang.reflect.Method;

/**
 * 5g判断
 */
public class c_2 implements o {

    @Override
    public boolean a(Context context,TelephonyManager telephonyManager) {
        return b(context,telephonyManager);
    }

    private static boolean b(Context context, TelephonyManager telephonyManager) {
        // Below Q or without READ_PHONE_STATE, none of the ServiceState calls are attempted, so
        // the answer is false and no exception is raised.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
            return false;
        }
        try {
            ServiceState serviceState;
            int subId = a();
            // -1 means there is no subscription id, which a() returns below API 24, so the
            // manager's own getServiceState is used instead of the per-subscriber method.
            if (subId == -1) {
                serviceState = telephonyManager.getServiceState();
            } else {
                Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", new Class[]{int.class});
                method.setAccessible(true);
                serviceState = (ServiceState) method.invoke(telephonyManager, new Object[]{Integer.valueOf(subId)});
            }
            return a(serviceState);
        } catch (Exception e) {
            return false;
        }
    }

    private static int a() {
        return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    private static boolean a(ServiceState serviceState) {
        try {
            // getMethod finds only public methods; if getNrState is absent, the exception is
            // swallowed and the result is false.
            Method getNrStateMethod = serviceState.getClass().getMethod("getNrState", new Class[0]);
            if (getNrStateMethod != null) {
                getNrStateMethod.setAccessible(true);
                int nrState = (Integer) getNrStateMethod.invoke(serviceState, new Object[0]);
                if (nrState == 3 || nrState == 2) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
