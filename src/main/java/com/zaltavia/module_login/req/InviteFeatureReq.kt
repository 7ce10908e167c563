package com.zaltavia.module_login.req

/**
 * Posted to /invite/bindParent after a first login whose clipboard holds no "yqm" invite code:
 * the Android release of the device, by which the server may match a pending invitation.
 */
data class InviteFeatureReq(val release: String?)
