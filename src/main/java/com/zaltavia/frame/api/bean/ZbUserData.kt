package com.zaltavia.frame.api.bean

/**
 * Account profile; balances, deposits and counters stay strings, and vip flags split taker and
 * publisher roles.
 */
class ZbUserData(
    val id: String,//用户ID号
    val head_img: String, // 头像
    val name: String,//用户名
    val phone: String,// 手机号
    val real_name_auth: Int,// 是否实名认证
    val balance: String,// 余额
    val deposit: String,// 保证金
    val frozen_balance: String,// 冻结余额
    val frozen_deposit: String,// 冻结保证金
    val fans_count: String,// 粉丝数
    val appeal_count: String,// 申诉数
    val user_task_complete_count: String,// 任务完成数
    val task_publish_count: String,// 任务发布数
    val real_name: String,// 姓名
    val id_card: String,// 身份证
    val is_user_vip: Boolean,// 是否接单方vip
    val is_employer_vip: Boolean,// 是否发单方vip
    val employer_vip_name: String,// 发单方vip名称
    val count_detail: Count_detail// 接单数量统计
) {
    /**
     * Per-status counts of the user's task orders, kept as Int while the outer counters are
     * strings.
     */
    data class Count_detail(
        val up_count: Int,
        val suspend_count: Int,
        val wait_auth_count: Int,
        val wait_up_count: Int
    )
}
