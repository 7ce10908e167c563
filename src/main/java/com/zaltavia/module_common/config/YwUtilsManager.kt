/*
 * Delegates both values to UpdateInitializer on each read, so the two objects always return the
 * same credentials.
 */
package com.zaltavia.module_common.config

/**
 * YW (鱼玩) media credentials for the CPA task list of the findyr demo tasks (the same as
 * UpdateInitializer's).
 */
object YwUtilsManager {
    val appid: String
        get() = UpdateInitializer.appid

    val appSecret: String
        get() = UpdateInitializer.appSecret
}
