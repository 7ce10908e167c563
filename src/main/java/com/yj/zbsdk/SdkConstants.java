/*
 * Collects the string keys used to pass page results, list refresh and load signals, progress-bar
 * updates, task state and submission data. In most cases the value is the constant's own name
 * without its _NAME or _KEY suffix, and a sender and a receiver match only when both use the same
 * text. Constants declared without public can be reached only from classes in com.yj.zbsdk, so
 * outside code must use a public constant that holds the same string.
 */
package com.yj.zbsdk;

public class SdkConstants {


    //------------页面返回方式--------------
    public static final String ZB_LIST_REFRESH_KEY_NAME = "ZB_LIST_REFRESH_KEY";
    public static final String ZB_HOME_REFRESH_KEY_NAME = "ZB_HOME_REFRESH_KEY";
    public static final String ZB_PAY_REFRESH_KEY_NAME = "ZB_PAY_REFRESH_KEY";

    public static final String ZB_GET_TASK_HOME_FRAGMENT_NAME = "ZB_GET_TASK_HOME_FRAGMENT";

    /**
     * The ASO, CPA and sign-in groups follow one pattern of three keys each: a refresh-result key,
     * a refresh key and a load-result key.
     */
    public static final String ASO_LIST_REFRESH_RESULT_KEY_NAME = "ASO_LIST_REFRESH_RESULT_KEY";
    public static final String ASO_LIST_REFRESH_KEY_NAME = "ASO_LIST_REFRESH_KEY";
    public static final String ASO_LIST_LOAD_RESULT_KEY_NAME = "ASO_LIST_LOAD_RESULT_KEY";
    public static final String CPA_LIST_REFRESH_RESULT_KEY_NAME = "CPA_LIST_REFRESH_RESULT_KEY";
    public static final String CPA_LIST_REFRESH_KEY_NAME = "CPA_LIST_REFRESH_KEY";
    public static final String CPA_LIST_LOAD_RESULT_KEY_NAME = "CPA_LIST_LOAD_RESULT_KEY";
    public static final String SIGN_LIST_REFRESH_RESULT_KEY_NAME = "SIGN_LIST_REFRESH_RESULT_KEY";
    public static final String SIGN_LIST_REFRESH_KEY_NAME = "SIGN_LIST_REFRESH_KEY";
    public static final String SIGN_LIST_LOAD_RESULT_KEY_NAME = "SIGN_LIST_LOAD_RESULT_KEY";
    public static final String DEFAULT_TASK_ID_SIGN_DETAIL_NAME = "DEFAULT_TASK_ID_SIGN_DETAIL";
    /**
     * Package-private, so code outside com.yj.zbsdk cannot see it; DEFAULT_TASK_ID_ASO_LIST_KEY
     * below holds the identical string for public use.
     */
    static final String DEFAULT_TASK_ID_ASO_LIST_NAME = "DEFAULT_TASK_ID_ASO_LIST";
    static final String DEFAULT_TASK_ID_POST_INFO_NAME = "DEFAULT_TASK_ID_POST_INFO";
    public static final String DEFAULT_TASK_RELEASE_NAME = "DEFAULT_TASK_RELEASE";
    /**
     * Same value as DEFAULT_TASK_ID_ASO_LIST_NAME, so a lookup with either constant finds the same
     * entry.
     */
    public static final String DEFAULT_TASK_ID_ASO_LIST_KEY = "DEFAULT_TASK_ID_ASO_LIST";
    /**
     * Package-private twin of DEFAULT_TASK_ID_CPA_LIST_KEY; both hold the same string.
     */
    static final String DEFAULT_TASK_ID_CPA_LIST_NAME = "DEFAULT_TASK_ID_CPA_LIST";
    public static final String DEFAULT_TASK_ID_CPA_LIST_KEY = "DEFAULT_TASK_ID_CPA_LIST";


    static final String GET_ZB_MY_TASK_LIST_NAME = "GET_ZB_MY_TASK_LIST";

    static final String GET_ZB_TASK_LIST_NAME = "GET_ZB_TASK_LIST";

    static final String GET_ZB_TASK_DETAILS_NAME = "GET_ZB_TASK_DETAILS";

    public static final String ZB_MOBILE_VALUE_NAME = "ZB_MOBILE_VALUE";//app 获取手机号

    static final String ASO_HOME_TASK_LIST_NAME = "ASO_HOME_TASK_LIST";

    public static final String ASO_HOME_TASK_DETAILS_NAME = "ASO_HOME_TASK_DETAILS";

    static final String GET_ASO_TASK_LIST_NAME = "GET_ASO_TASK_LIST";//提交任务获取aso数据

    /**
     * Identical to GET_ASO_TASK_LIST_NAME, so either constant can be used for the same entry.
     */
    static final String GET_ASO_TASK_LIST_KEY = "GET_ASO_TASK_LIST";

    // My tasks页面中，各个返回值的参数值
    public static final String MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY_NAME = "MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY";
    public static final String MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY_NAME = "MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY";
    public static final String MYTASK_FAIL_LIST_REFRESH_RESULT_KEY_NAME = "MYTASK_FAIL_LIST_REFRESH_RESULT_KEY";

    // MyTasks List，Auditing页面跳转到截图示例页面中，传一些信息
    // 跳转到截图示例页面时的数据表示
    public static final String SCREENSHOT_EXAMPLE_PAGE_NAME = "SCREENSHOT_EXAMPLE_PAGE";
    public static final String MYTASK_PAGE_NAME = "MYTASK_PAGE";

    public static final String ASO_AND_CPA_TASK_PAGE_NAME = "ASO_AND_CPA_TASK_PAGE";
    public static final String CPA_TASK_PAGE_NAME = "CPA_TASK_PAGE";
    public static final String ASO_SCREENSHOT_SHOW_NAME = "ASO_SCREENSHOT_SHOW";
    public static final String CPA_SCREENSHOT_SHOW_NAME = "CPA_SCREENSHOT_SHOW";



    // 更新进度条ASO和CPA的进度条
    public static final String UPDATE_PROGRESS_BAR_NAME = "UPDATE_PROGRESS_BAR";

    // 更新进度条签到的进度条
    public static final String SIGN_UPDATE_PROGRESS_BAR_NAME = "SIGN_UPDATE_PROGRESS_BAR";

    // 点击任务的状态
    public static final String PROGRESS_BAR_STATE_NAME ="PROGRESS_BAR_STATE";

    // 点击任务的情况下，链接1的状态
    public static final String TASK_STATE_NAME = "TASK_STATE";

    // 点击任务的情况下，链接1中的task id
    public static final String TASK_CODE_STATE_NAME = "TASK_CODE_STATE";

    // 点击任务的情况下，链接1中的Link
    public static final String TASK_LINK_STATE1_NAME = "TASK_LINK_STATE1";

    // 点击任务的情况下，链接2中的Link
    public static final String TASK_LINK_STATE2_NAME = "TASK_LINK_STATE2";
    // 在提交或则查看任务中的截图提交过程中，打印手机的基础信息

    public static final String ZB_TASK_POST_INFO_TIPS_NAME = "ZB_TASK_POST_INFO_TIPS";

    public static final String ZB_TASK_POST_INFO_HOME_LIST_NAME = "ZB_TASK_POST_INFO_HOME_LIST";

    /**
     * The value has a lowercase h and keys are matched exactly, so reference this constant rather
     * than retyping the text.
     */
    public static final String CPA_SUBMIT_PHONE_NAME = "CPA_SUBMIT_PhONE";

    public static final String CPA_SUBMIT_IDENTITIES_NAME = "CPA_SUBMIT_IDENTITIES";

    public static final String CPA_SUBMIT_OTHER_NAME = "CPA_SUBMIT_OTHER";

}
