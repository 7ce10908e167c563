package com.zaltavia.core.main.data

/**
 * Body of the device login the splash sends when no token is stored: the server finds or creates
 * the user of this device and answers with a token (LoginData).
 */
data class DeviceIdDada(
    val device_id: String,
    val oaid: String
)
