/*
 * Holds the fixed web addresses the app uses: several API hosts, a user web site, and page links
 * built by appending paths to those bases. Every field is a compile-time constant string, so code
 * that reads a field gets its value copied in when compiled, and changing one here takes effect
 * only once that code is compiled again.
 */
package com.zaltavia.frame.api.config;

public class API {

    /**
     * The two literals are joined at compile time into one host string with no trailing slash, so
     * any path added to it must begin with "/".
     */
    public static final String URL_HOST_1 = "http://user.api.sample-one" +
            ".example";
    /**
     * Unlike the other hosts, this one ends with "/", so a path added to it should not begin with
     * another slash.
     */
    public static final String URL_HOST_IMG = "http://jmupload" +
            ".sample-one.example/";
    public static final String ZB_HOST_IMG_ZB = "zhongbao.resource.sample-one" +
            ".example";

    public static final String WEB_URL = "http://user.sample-one.example";
    public static final String PRIVACYPOLICY_URL = WEB_URL+"/privacyPolicy";
    public static final String ZB_WEB_URL = "http://zhongbao.user.sample-one.example";
    public static final String URL_HOST_ZB = "http://zhongbao.user.api.sample-one" + ".example";

    //食刻邀请页
    public static final String INVITATION_URL = WEB_URL;

    public static final String URL_HOST = "http://food.api.sample-two" + ".example";

    //游戏
    public static final String URL_HOST_GAME = "http://game.api.sample-three.example";//正式

    //me页面
    public static final String MY1_URL = WEB_URL + "/my1";//每月记录
    public static final String MY2_URL = WEB_URL + "/my2";//帮助
    public static final String MSG1_URL = WEB_URL + "/msg1";//设置
    public static final String MSG2_URL = WEB_URL + "/msg2";//我的积分
    public static final String WITHDRAW_URL = WEB_URL + "/withdraw";
    public static final String WITHDRAW2_URL = WEB_URL + "/withdraw2";
    public static final String WITHDRAW3_URL = WEB_URL + "/withdraw3";
    public static final String WITHDRAW4_URL = WEB_URL + "/withdraw4";
    public static final String WITHDRAW5_URL = WEB_URL + "/withdraw5";
    public static final String WITHDRAWLOGS_URL = WEB_URL + "/withdrawLogs";
    public static final String CARD_URL = WEB_URL + "/ci";//我的卡券
    public static final String CIRCLE_URL = WEB_URL + "/circle";//用户须知
    public static final String ARTICLE_URL = WEB_URL + "/article";//新手必读
    public static final String DEBRIS_URL = WEB_URL + "/gp";//我的奖励
    public static final String USERAGREEMENT_URL = WEB_URL + "/userAgreement";//精灵图鉴用户协议
    public static final String ABOUT_US_URL = WEB_URL + "/au";//关于我们

    //食刻中宝任务详情URL配置
    public static final String MARGIN_URL = ZB_WEB_URL + "/margin?a=1";//备用金规则
    public static final String PUBRULE_URL = ZB_WEB_URL + "/pubRule?a=1";//发布任务规则
    public static final String RZ_URL = ZB_WEB_URL + "/rn?a=1";//任务说明
    public static final String ACC_URL = ZB_WEB_URL + "/acc?a=1";//维权通道
    public static final String MYTASK_URL = ZB_WEB_URL + "/tm?id=3&a=1";//我的任务
    public static final String PUBLISH_URL = ZB_WEB_URL + "/publish?a=1";//发布任务
    public static final String WAITREVIEW_URL = ZB_WEB_URL + "/waitReview?id=1&a=1";//待审核任务
    public static final String WAITREVIEWTASK_URL = ZB_WEB_URL + "/waitReviewTask?a=1";//待审核详情
    public static final String APPEAL_URL = ZB_WEB_URL + "/appeal?id=0&a=1";//申诉任务
    //优趣
    public static final String URL_REGISTRATION_PROTOCOL = URL_HOST + "/protocolRegistration";
    public static final String URL_TERMS_FOR_USAGE = URL_HOST + "/termsOfUse";


    public static final String URL_ALMANAC_TODAY_INFO = "http://v.juhe" +
            ".cn/laohuangli";

    public static final String URL_MXLEMON_HOST = "https://www.sample-four" +
            ".example";

    /**
     * URL_FINE_FOOD below has the same value as this field, so changing one leaves the other
     * unchanged.
     */
    public static final String URL_VIDEO_HOST = "https://video.sample-three" +
            ".example";
    public static final String URL_FINE_FOOD = "https://video.sample-three" +
            ".example";
    public static final String URL_NEWS_HOST = "http://news.api.sample-two" +
            ".example";
    public static final String URL_BOX_JISU_HOST = "https://api.jisuapi" +
            ".com";
    public static final String URL_YOUWAN_HOST = "https://yuwanapi.xinliangxiang.com";
    //星座
    public static final String URL_CONSTELLATION_DAYASTRO =
            "https://xw.qq.com/api/getdata/key?key=dayastro";
}
