/*
 * Lists the page layouts the app can show, each pairing a numeric id with a display label. Ids run
 * from 1 to 73 in declaration order, one higher per constant, so each page's id equals its ordinal
 * plus one. The enum has nothing beyond its constructor, so turning a number back into a constant
 * means scanning values() and comparing id.
 */
package com.zaltavia.core.main.channel;

public enum PageType {
    /**
     * Ids are given explicitly, so reordering or inserting constants leaves existing ids unchanged
     * but breaks the ordinal-plus-one pattern. A new constant needs an id not yet used, currently
     * 74 or above.
     */
    CP_1(1, "菜谱1"),                                   //菜谱
    VIDEO_FULL_SCREEN_VERTICAL_1(2, "全屏竖版视频1"),  //短视频
    VIDEO_LIST_VERTICAL_1(3, "列表竖版视频1"),         //视频
    NEWS_INFORMATION(4, "新闻资讯1"),                  //新闻资讯
    VIDEO_HORIZONTAL_1(5, "横屏视频1"),                //视频
    PERSONAL_CENTER_1(6, "个人中心1"),                 //个人中心
    PERSONAL_CENTER_2(7, "个人中心2"),                //个人中心
    TASK_CENTER_1(8, "任务中心1"),                    //任务中心
    TASK_CENTER_2(9, "任务中心2"),                   //任务中心
    MAKE_MONEY_1(10, "手赚任务1"),                    //手赚任务
    WEB_MINE_1(11, "H5我的1"),                        //H5我的
    WEB_MINE_2(12, "H5我的2"),                        //H5我的
    WEB_MSG_1(13, "H5消息1"),                         //H5消息
    WEB_MSG_2(14, "H5消息1"),                         //H5消息
    WEB_ARTICLE(15, "H5文章"),                       //H5文章
    WEB_CIRCLE(16, "H5圈子"),                         //H5圈子
    MAKE_MONEY_2(17, "手赚任务2"),                    //手赚任务
    PERSONAL_CENTER_5(18, "个人中心5"),               //个人中心
    PERSONAL_CENTER_6(19, "个人中心6"),               //个人中心
    PERSONAL_CENTER_7(20, "个人中心7"),               //个人中心
    JOKE_1(21, "段子1"),                           //段子
    BELL_1(22, "铃声1"),                           //铃声
    WALLPAPER_1(23, "壁纸1"),                      //壁纸
    CP_CLASSIFY(24, "菜谱分类1"),                     //菜谱分类
    /**
     * From here most labels take the form group name, hyphen, section name, and each group's
     * sections take consecutive ids.
     */
    CALENDAR_1(25, "万年历-日历"),
    CALENDAR_2(26, "万年历-黄历"),
    CALENDAR_3(27, "万年历-工具"),
    BIBLE_1(28, "圣经-首页"),
    BIBLE_2(29, "圣经-祷告"),
    BIBLE_3(30, "圣经-约翰图书"),
    DELIGOU_1(31, "得利购-购物"),
    DELIGOU_2(32, "得利购-分类"),
    DELIGOU_3(33, "得利购-生活"),
    SLEEP_1(34, "睡眠-首页"),
    SLEEP_2(35, "睡眠-助眠图片"),
    SLEEP_3(36, "睡眠-睡眠知识"),
    CROWDSOURING(37, "众包任务"),                    //众包任务
    //铃声1
    BELL_1_FIND(38, "铃声1-发现"),
    /**
     * The BELL_1_* section ids (38 to 40) are separate from BELL_1 (22), and nothing in the enum
     * links a section to the constant its label shares.
     */
    BELL_1_FM(39, "铃声1-FM"),
    BELL_1_CLASSIFY(40, "铃声1-分类"),
    //铃声2
    BELL_2_MAIN(41, "铃声2-首页"),
    BELL_2_WALLPAPER(42, "铃声2-壁纸"),
    BELL_2_RANK(43, "铃声2-排行榜"),
    //优惠券1
    DISCOUNT_1_MAIN(44, "优惠券1-首页"),
    DISCOUNT_1_CLASSIFY(45, "优惠券1-分类"),
    DISCOUNT_1_ACTIVITY(46, "优惠券1-活动专区"),
    DISCOUNT_1_MINE(47, "优惠券1-我的"),
    //优惠券2
    DISCOUNT_2_BUY(48, "优惠券2-购物"),
    DISCOUNT_2_HALF(49, "优惠券2-半价专区"),
    DISCOUNT_2_LIST(50, "优惠券2-榜单"),
    DISCOUNT_2_MINE(51, "优惠券2-我的"),
    //宠物
    PET_MAIN(52, "宠物-首页"),
    PET_CLASSROOM(53, "宠物-课堂"),
    PET_SHOPPING(54, "宠物-商城"),
    PET_MINE(55, "宠物-我的"),
    PET_WALLPAPER(56, "宠物-壁纸"),
    //男装
    MAN_CLOTHES_MAIN(57, "男装-穿搭"),
    MAN_CLOTHES_COUNSELOR(58, "男装-顾问"),
    MAN_CLOTHES_STORE(59, "男装-商城"),
    MAN_CLOTHES_MINE(60, "男装-我的"),
    //副业
    AVOCATION_MAIN(61, "副业-首页"),
    AVOCATION_START_BUSINESS(62, "副业-创业"),
    AVOCATION_PRIVATE_LETTER(63, "副业-私信"),
    AVOCATION_MINE(64, "副业-我的"),
    //货源
    GOODS_MAIN(65, "货源-首页"),
    GOODS_BUSINESS_CARD(66, "货源-名片"),
    GOODS_ENTER(67, "货源-入驻"),
    GOODS_MINE(68, "货源-我的"),
    /**
     * Ids follow declaration order, not grouping, so this entry gets 69, apart from the other
     * MAN_CLOTHES ids (57 to 60).
     */
    MAN_CLOTHES_CLASSIFY(69, "男装-分类"),
    TASK_CENTER_3(70, "任务中心3"),                  //任务中心
    PERSONAL_CENTER_ZB(71, "个人中心-众包"),          //个人中心-众包
    MAKE_MONEY_ZB(72, "首页-众包集成"),              //首页-众包集成
    TASK_CENTER_4(73, "任务中心4");                  //任务中心

    /**
     * Both fields are public and not final, so any code can reassign them. Each constant is one
     * shared instance, so such a change is seen everywhere that constant is used.
     */
    public int id;
    public String name;

    /**
     * Runs once per constant when the enum class initialises, and checks neither ids nor names for
     * duplicates.
     */
    PageType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
