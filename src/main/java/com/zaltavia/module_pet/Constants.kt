/*
 * Page addresses built from API's constants at compile time; the feedback page is the web base
 * followed by "/feedback".
 */
package com.zaltavia.module_pet

import com.zaltavia.frame.api.config.API

/** Web pages of the pet module's settings. */
object Constants {
    const val PRIVACY_PROTOCAL = API.PRIVACYPOLICY_URL
    const val USER_PROTOCAL = API.USERAGREEMENT_URL
    const val FEEDBACK_PROTOCAL = API.WEB_URL + "/feedback"
}
