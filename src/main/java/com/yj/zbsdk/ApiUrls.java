/*
 * Central table of server endpoints. Three private constant hosts feed static methods, and each
 * method joins one host with a fixed path and returns the full address, so callers never build
 * hosts themselves. Most endpoints sit on the user API host. Image upload and the resource root
 * sit on the resource host, and the agreement, rule and item-detail pages sit on the web host. The
 * get-prefixed block at the end either forwards to earlier methods or spells out more user API
 * paths, so editing a host or a delegated path changes every name that reaches it.
 */
package com.yj.zbsdk;

public class ApiUrls {
    //用户api地址
    private static final String userApiBase = "http://api.user.example";


    //资源地址
    private static final String resourceBase = "http://resource.example";


    /**
     * Host for web pages rather than API calls; applyReadUrl, applyRuleUrl, userAgreementUrl and
     * itemDetailUrl build on it.
     */
    private static final String userBase = "http://web.user.example";


    //取消申诉
    public static String cancelAppealUrl(){
        // Ends with a slash, unlike appealListUrl, so a caller appending an id such as 7 gets
        // /task/cacel_appeal/7 on the user API host.
        return userApiBase + "/task/cacel_appeal/";
    }

    //申请二审
    public static String applyPlatformUrl(){
        return userApiBase + "/task/apply_platform/";
    }

    //申述原因
    public static String addAppealReasonUrl(){
        return userApiBase + "/task/add_appeal_reson";
    }

    //放弃任务
    public static String giveUpTaskUrl(){
        return userApiBase + "/task/give_up_task";
    }

    //讨论列表
    public static String discussListUrl(){
        return userApiBase + "/task/discuss_list/";
    }

    //申述列表
    public static String appealListUrl(){
        return userApiBase + "/task/appeal_list";
    }

    //讨论提交
    public static String discussUrl(){
        return userApiBase + "/task/discuss";
    }

    //会员充值界面
    public static String vipBuyViewUrl(){
        return userApiBase + "/userVip/vipBuyView";
    }

    //创建订单
    public static String createOrderUrl(){
        return userApiBase + "/order/create";
    }

    //雇主会员充值界面
    public static String employerVipBuyViewUrl(){
        return userApiBase + "/userEmployerVip/vipBuyView";
    }

    //阶段任务列表
    public static String cpaSigninListUrl(){
        return userApiBase + "/api/cpa/task/getsigninlist";
    }
    //申请阶段任务
    public static String cpaApplySigninUrl(){
        return userApiBase + "/api/cpa/task/applysignintask";
    }


    //阶段任务签到
    public static String cpaSigninUrl(){
        return userApiBase + "/api/cpa/task/signin";
    }

    //放弃阶段任务
    public static String cpaReleaseSigninUrl(){
        return userApiBase + "/api/cpa/task/releasesignintask";
    }


    //获取广告
    public static String adPullUrl(){
        return userApiBase + "/api/ad/pull";
    }

    //广告奖励
    public static String adPrizeUrl(){
        return userApiBase + "/api/ad/prize";
    }

    //登陆
    public static String loginUrl(){
        return userApiBase + "/user/login";
    }

    //挂出列表
    public static String upListUrl(){
        return userApiBase + "/task/up_list";
    }

    //用户申请的任务状态
    public static String applyStatusTaskUrl(){
        return userApiBase + "/task/apply_status_task";
    }

    //任务详情
    public static String taskInfoUrl(){
        // The trailing slash lets an id be appended directly; getAsoTaskDetails returns this same
        // address.
        return userApiBase + "/task/info/";
    }

    //下一个任务
    public static String nextTaskUrl(){
        return userApiBase + "/task/next/";
    }

    //用户任务详情
    public static String userTaskInfoUrl(){
        return userApiBase + "/task/user_task_info/";
    }

    //任务列表
    public static String taskListUrl(){
        // getZbList forwards here, so changing this path also changes what that alias returns.
        return userApiBase + "/task/task_list";
    }

    //申请任务
    public static String applyTaskUrl(){
        return userApiBase + "/task/apply/";
    }

    //关注
    public static String focusUrl(){
        return userApiBase + "/user/focus/";
    }

    //用户关注列表
    public static String focusListUrl(){
        return userApiBase + "/user/focus_list/";
    }


    //雇主粉丝
    public static String fansUrl(){
        return userApiBase + "/employer_user/fans";
    }

    //用户取消关注
    public static String cancelFocusUrl(){
        return userApiBase + "/user/cancal_focus/";
    }

    //aso挂出列表
    public static String asoUpListUrl(){
        return userApiBase + "/task/aso_up_list";
    }

    //cpa任务列表
    public static String cpaTaskListUrl(){
        // getCpaTaskList delegates here, while the other CPA paths in the alias block are written
        // out separately.
        return userApiBase + "/api/cpa/task/getlist";
    }

    //aso任务加速
    public static String asoBoostUrl(){
        return userApiBase + "/api/aso/task/boost";
    }

    //cpa任务加速
    public static String cpaBoostUrl(){
        return userApiBase + "/api/cpa/task/boost";
    }

    //资源地址
    public static String resourceUrl(){
        // Returns the bare resource host with no path; getResourceUrl forwards here and
        // uploadImageUrl extends the same host.
        return resourceBase;
    }


    //申请协议
    public static String applyReadUrl(){
        // The query a=1 is already present, so any extra parameter must be added with an
        // ampersand, not a question mark.
        return userBase + "/applyRead?a=1";
    }

    //申请规则
    public static String applyRuleUrl(){
        return userBase + "/applyRule?a=1";
    }

    //用户协议
    public static String userAgreementUrl(){
        return userBase + "/userAgreement?a=1";
    }


    //项目详情
    public static String itemDetailUrl(){
        // Ends in id= with an empty value, so appending an id completes the query, for example
        // appending 42 yields /ed?id=42 on the web host.
        return userBase + "/ed?id=";
    }


    //上传图片
    public static String uploadImageUrl(){
        // Built on the resource host rather than the user API host, so moving uploads means
        // editing resourceBase, not userApiBase.
        return resourceBase + "/upload/img";
    }

    //提交任务
    public static String commitTaskUrl(){
        return userApiBase + "/task/commit_task";
    }

    //任务失败原因
    public static String failReasonUrl(){
        return userApiBase + "/user_task/fail_reason/";
    }

    //申诉
    public static String appealTaskUrl(){
        return userApiBase + "/task/appeal_task";
    }

    //申述详情
    public static String appealInfoUrl(){
        return userApiBase + "/task/appeal_info/";
    }


    // ---- names the callers use ----
    public static String getZbList() { return taskListUrl(); }
    /**
     * Unlike the delegating aliases, this builds its own path on the user API host, so no earlier
     * method has to change with it.
     */
    public static String getAsoTaskList() { return userApiBase + "/task/aso_task_list"; }
    public static String getAsoTaskDetails() { return taskInfoUrl(); }
    public static String getAsoTaskDetailsNextTask() { return nextTaskUrl(); }
    /**
     * Forwards to userTaskInfoUrl, so both names resolve to the same address.
     */
    public static String getAsoTaskDetailsPrevTask() { return userTaskInfoUrl(); }
    public static String getMyTaskList() { return userApiBase + "/task/my_task_list"; }
    public static String getCpaTaskList() { return cpaTaskListUrl(); }
    /**
     * The start, operation, cancel, confirm and submit paths share the /api/cpa/task prefix with
     * cpaTaskListUrl but are written out in full here.
     */
    public static String getStartTask() { return userApiBase + "/api/cpa/task/start"; }
    public static String getTaskOperation() { return userApiBase + "/api/cpa/task/operation"; }
    public static String getCancelTask() { return userApiBase + "/api/cpa/task/cancel"; }
    public static String getConfirmTask() { return userApiBase + "/api/cpa/task/confirm"; }
    public static String getAdClick() { return userApiBase + "/api/ad/click"; }
    public static String getSubmitTask() { return userApiBase + "/api/cpa/task/submit"; }
    public static String getAppealListUrl() { return appealListUrl(); }
    public static String getAppealInfoUrl() { return appealInfoUrl(); }
    public static String getResourceUrl() { return resourceUrl(); }
}
