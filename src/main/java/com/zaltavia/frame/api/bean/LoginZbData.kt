package com.zaltavia.frame.api.bean

/**
 * The crowd (employer) login answer: its token and the crowd user.
 */
data class LoginZbData(
    val token: String,
    val info: Info
) {
    /**
     * users_employer_id is 0 while the user is not an employer yet.
     */
    data class Info(
        val id: Int,
        val name: String?,
        val head_img: String?,
        val users_employer_id: Int
    )
}
