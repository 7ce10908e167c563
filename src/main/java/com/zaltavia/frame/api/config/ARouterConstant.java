/*
 * Holds the route path strings that modules use to reach each other's activities and fragments,
 * arranged under feature-area headings. Each value has the form "/group/name": the caller passes
 * one of these constants, and the target must be registered under exactly the same text, because
 * this string is the only thing the two sides share. The class keeps no state and needs no order
 * of calls. Every field is a compile-time constant, so Java copies its value into each class that
 * reads it, and changing a value means rebuilding every module that uses it.
 */
package com.zaltavia.frame.api.config;

/**
 * Has only public static final String fields and no methods, so code uses it only through its
 * field names, and no instance is needed to read them.
 */
public class ARouterConstant {
    /*App*/
    public static final String ZALTAVIA_MAIN = "/zaltavia/MainActivity";
    /**
     * These three app-shell routes share the "/zaltavia" group, so they are resolved from the same
     * group table.
     */
    public static final String ZALTAVIA_LUCENCY = "/zaltavia/LucencyActivity";
    /**
     * Matching is exact and case-sensitive, so "/zaltavia/SplashActivity" and
     * "/zaltavia/splashActivity" would be two different routes.
     */
    public static final String ZALTAVIA_SPLASH = "/zaltavia/SplashActivity";
    /*公共Page*/
    public static final String COMMON_BASEWEBACTIVITY = "/common/BaseWebActivity";


    /*登录*/
    public static final String LOGIN_MAIN = "/moduleLogin/main";
    /**
     * Differs from LOGIN_MAIN only by the trailing "1"; each string needs its own registration,
     * and they share only the moduleLogin group.
     */
    public static final String LOGIN_MAIN1 = "/moduleLogin/main1";


    /*图鉴*/
    public static final String ACTIVITY_BELLS_MAIN = "/moduleCoreBells/MainActivity";
    //熊猫FM*
    public static final String ACTIVITY_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainActivity";
    //图片整合*
    public static final String ACTIVITY_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassfyActivity";
    //铃声*
    public static final String ACTIVITY_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Activity";
    //文本*
    public static final String FRAGMENT_BELLS_MAIN = "/moduleCoreBells/HomeFragment";
    //铃声*
    public static final String FRAGMENT_BELLS_BELLSHOMEMAIN1ACTIVITY = "/moduleCoreBells/BellsHomeMain1Fragment";
    //熊猫FM*
    public static final String FRAGMENT_BELLS_BELLSHOMEFMMAINACTIVITY = "/moduleCoreBells/BellsHomeFMMainFragment";
    //图片整合*
    public static final String FRAGMENT_BELLS_BELLSCLASSFYACTIVITY = "/moduleCoreBells/BellsClassifyFragment";
    //铃声*
    public static final String FRAGMENT_BELLS2_MAIN = "/moduleCoreBells/Bells2MainFragment";
    //排行榜*
    public static final String FRAGMENT_BELLS2_RANK = "/moduleCoreBells/Bells2RankFragment";


    /*签到任务(无聊游戏(任务只做了无聊))*/
    public static final String ACTIVITY_GAME_TASK = "/moduleGameTask/TaskActivity";
    /**
     * The FRAGMENT_ and ACTIVITY_ prefixes only state intent; the path itself carries no type, so
     * whatever is registered under it decides what a lookup returns.
     */
    public static final String FRAGMENT_GAME_TASK = "/moduleGameTask/TaskFragment";
    /**
     * Uses the moduleGameTask group, like the task routes above it, so both are found in the same
     * group table.
     */
    public static final String ACTIVITY_GAME_TASK_LB = "/moduleGameTask/LbGameActivity";
    public static final String ACTIVITY_GAME_TASK_ZB = "/moduleGameTask/ZbWebViewActivity";

    /*自己写的任务大厅*/
    public static final String ACTIVITY_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterActivity";
    /**
     * The numbered variants below are separate routes: the unsuffixed TaskCenterFragment is not
     * "TaskCenterFragment1", and each of the four needs its own target.
     */
    public static final String FRAGMENT_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterFragment";
    public static final String FRAGMENT_TASK_CENTER2 = "/moduleGameTaskCenter/TaskCenterFragment2";
    public static final String FRAGMENT_TASK_CENTER3 = "/moduleGameTaskCenter/TaskCenterFragment3";
    public static final String FRAGMENT_TASK_CENTER4 = "/moduleGameTaskCenter/TaskCenterFragment4";
    /*转盘*/
    public static final String ACTIVITY_TURNTABLE = "/moduleGameTurntable/TurntableMainActivity";
    /**
     * Under this first-segment grouping, the turntable fragment and activity both fall in
     * moduleGameTurntable.
     */
    public static final String FRAGMENT_TURNTABLE = "/moduleGameTurntable/TurntableFragment";


    /*创富*/
    //领赚钱
    public static final String FRAGMENT_FINDYR_COROWDSOURCING_MAIN = "/moduleCoreFindyr/FindyrCorowdsourcingFragment";
    //创赚钱
    public static final String FRAGMENT_FINDYR_MAIN = "/moduleCoreFindyr/FindyrFragment";
    /**
     * FRAGMENT_FINDYR_MAIN points at FindyrFragment while this points at FindyrMainActivity; they
     * share the moduleCoreFindyr group but are distinct routes.
     */
    public static final String ACTIVITY_FINDYR_MAIN = "/moduleCoreFindyr/FindyrMainActivity";
    /**
     * Sits in the same moduleCoreFindyr group as the other wealth routes, so a change to that
     * group segment must be made on all of them together.
     */
    public static final String ACTIVITY_SEARCH_TASK = "/moduleCoreFindyr/SearchTaskActivity";
    //示例任务*
    public static final String ACTIVITY_DEMO_TASK = "/moduleCoreFindyr/DemoTaskActivity";
    //周起乐赚*
    public static final String ACTIVITY_ZQL_TASK = "/moduleCoreFindyr/ZqlTaskActivity";


    /*猜成语*/
    public static final String FRAGMENT_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomFragment";
    public static final String ACTIVITY_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomMainActivity";
    /**
     * The name segment begins with a lowercase "i", unlike its neighbours, and a lookup must keep
     * that case exactly.
     */
    public static final String ACTIVITY_IDIOM_INTERPRETATION = "/moduleGameGuessIdiom/idiomInterpretationActivity";

    /*刮刮乐*/
    public static final String FRAGMENT_GGL = "/moduleGameGgl/GglFragment";
    public static final String ACTIVITY_GGL = "/moduleGameGgl/GGLMainActivity";

    /*挖碎片*/
    public static final String ACTIVITY_DEBRIS = "/gameDebris/DebrisActivity";
    /**
     * Listed under the same heading as ACTIVITY_DEBRIS but uses its own group, gameCard, so the
     * two routes sit in separate group tables; neither group segment starts with "module".
     */
    public static final String ACTIVITY_CARD = "/gameCard/CardActivity";

    /*赚养生*/
    public static final String FRAGMENT_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthFragment";
    public static final String ACTIVITY_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthMainActivity";

    /*日历*/
    public static final String FRAGMENT_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeFragment";
    /**
     * The group segment is spelled moduleCarlendar, and every calendar and almanac route here must
     * keep that exact spelling to match its registration.
     */
    public static final String ACTIVITY_CALENDAR_HOME = "/moduleCarlendar/CarlendarHomeActivity";
    public static final String FRAGMENT_ALMANACHOME = "/moduleCarlendar/AlmanacHomeFragment";
    /**
     * The almanac fragment and activity share the calendar group, so all four routes in this block
     * are grouped together.
     */
    public static final String ACTIVITY_ALMANACHOME = "/moduleCarlendar/AlmanacMainActivity";


    /*我*/
    public static final String FRAGMENT_MINEFRAGMENT = "/moduleMine/MineFragment";
    /**
     * Only the suffixes 2, 5, 6 and 7 exist next to the unsuffixed MineFragment; this class
     * defines no constant for 3 or 4.
     */
    public static final String FRAGMENT_MINEFRAGMENT2 = "/moduleMine/MineFragment2";
    public static final String FRAGMENT_MINEFRAGMENT5 = "/moduleMine/MineFragment5";
    public static final String FRAGMENT_MINEFRAGMENT6 = "/moduleMine/MineFragment6";
    public static final String FRAGMENT_MINEFRAGMENT7 = "/moduleMine/MineFragment7";
    /**
     * MineZbFragment is a separate route in the moduleMine group; "Zb" is used as it stands.
     */
    public static final String FRAGMENT_MINEZBFRAGMENT = "/moduleMine/MineZbFragment";
    public static final String ACTIVITY_COLLECT = "/moduleMine/CollectActivity";
    public static final String ACTIVITY_INCOMINGDETAIL = "/moduleMine/IncomingDetailActivity";
    public static final String ACTIVITY_EXCHANGECOIN = "/moduleMine/ExchangeCoinActivity";
    /**
     * One of two web-view routes in the moduleMine group; ACTIVITY_WEBVIEW_NEW further down and
     * COMMON_BASEWEBACTIVITY are different paths.
     */
    public static final String ACTIVITY_WEBVIEW = "/moduleMine/WebViewActivity";
    public static final String ACTIVITY_ZBPAY_DEPOSIT = "/moduleMine/ZbPayDepositActivity";
    public static final String ACTIVITY_ZBPAY_BALANCE = "/moduleMine/ZbPayBalanceActivity";
    public static final String ACTIVITY_SUGGESTION = "/moduleMine/SuggestionActivity";
    public static final String ACTIVITY_LOGOUT = "/moduleMine/LogoutActivity";
    /**
     * A separate path from ACTIVITY_WEBVIEW, so it reaches whatever is registered under
     * WebViewNewActivity, not the older web view.
     */
    public static final String ACTIVITY_WEBVIEW_NEW = "/moduleMine/WebViewNewActivity";


    /*零钱提现 领赚钱*/
    public static final String ACTIVITY_WITHDRAW = "/moduleWithdraw/WithdrawActivity";

    /*重新登录 领赚钱*/
    public static final String ACTIVITY_RESTARTLOGIN = "/moduleWithdraw/RestartLoginActivity";


    /*游蜓*/
    public static final String ACTIVITY_INVITATION = "/moduleInvitation/InvitationActivity";
    /**
     * Sits under the moduleInvitation heading but its path uses the moduleMine group, so it is
     * resolved with the "me" routes and not with its neighbours.
     */
    public static final String ACTIVITY_CREATEMENU = "/moduleMine/CreateMenuActivity";
    public static final String ACTIVITY_ZB_PUBLISH = "/moduleInvitation/ZbPublishActivity";
    /**
     * The WebCircle, WebMessage and WebMine fragments share the moduleInvitation group with
     * FRAGMENT_WEBARTICLE further down.
     */
    public static final String FRAGMENT_WEBCIRCLE = "/moduleInvitation/WebCircleFragment";
    public static final String FRAGMENT_WEBMESSAGE1 = "/moduleInvitation/WebMessage1Fragment";
    public static final String FRAGMENT_WEBMESSAGE2 = "/moduleInvitation/WebMessage2Fragment";
    public static final String FRAGMENT_WEBMINE1 = "/moduleInvitation/WebMine1Fragment";
    public static final String FRAGMENT_WEBMINE2 = "/moduleInvitation/WebMine2Fragment";


    /*壁纸*/
    public static final String FRAGMENT_WALLPAPERFRAGMENT = "/moduleWallpaper/WallpaperFragment";
    public static final String FRAGMENT_WALLPAPER2_HOME_FRAGMENT = "/moduleWallpaper/Wallpaper2HomeFragment";
    /**
     * Wallpaper detail shares the moduleWallpaper group with both wallpaper fragments above it.
     */
    public static final String ACTIVITY_WALLPAPERDETAILACTIVITY = "/moduleWallpaper/WallpaperDetailActivity";


    /*预言家/每日签到签到返回 创富*/
    public static final String FRAGMENT_WEBARTICLE = "/moduleInvitation/WebArticleFragment";


    /*笑话*/
    public static final String FRAGMENT_JOKE_MAIN = "/moduleCoreJOKE/HomeFragment";
    /**
     * Its fragment counterpart ends in "/HomeFragment", as do the bells and recipe fragments; only
     * the group segment tells them apart, so the full string must always be used.
     */
    public static final String ACTIVITY_JOKE_MAIN = "/moduleCoreJOKE/MainActivity";


    /*圣经*/
    public static final String FRAGMENT_BIBLE = "/moduleBible/BibleFragment";
    /**
     * The bible fragment and activity both use the moduleBible group.
     */
    public static final String ACTIVITY_BIBLE = "/moduleBible/BibleMainActivity";


    /*睡眠*/
    public static final String FRAGMENT_SLEEP_MAIN = "/moduleSleep/SleepMainFragment";
    public static final String ACTIVITY_SLEEP_MAIN = "/moduleSleep/SleepMainActivity";
    public static final String FRAGMENT_SLEEP_ARTICLE = "/moduleSleep/SleepArticleFragment";
    /**
     * The sleep article pair and picture pair follow the same fragment-then-activity order as the
     * main sleep pair.
     */
    public static final String ACTIVITY_SLEEP_ARTICLE = "/moduleSleep/SleepArticleActivity";
    public static final String FRAGMENT_SLEEP_PICTURE = "/moduleSleep/SleepPictureFragment";
    /**
     * Java names are case-sensitive, so callers must write ACTIVITY_SLEEP_PICTUrE exactly as
     * declared; its value follows the same "/moduleSleep/..." pattern as the other sleep routes.
     */
    public static final String ACTIVITY_SLEEP_PICTUrE = "/moduleSleep/SleepPictureActivity";


    /*资讯*/
    public static final String FRAGMENT_NEWSHOMEFRAGMENT = "/moduleNews/NewsHomeFragment";
    /**
     * The news home fragment and main activity share the moduleNews group.
     */
    public static final String ACTIVITY_NEWSMAINACTIVITY = "/moduleNews/NewsMainActivity";

    /*pet*/
    public static final String FRAGMENT_PETCLASSROOM = "/moduleCore_Pet/PetClassroomFragment";
    /**
     * The group segment moduleCore_Pet contains an underscore, and every pet route must repeat it
     * exactly.
     */
    public static final String ACTIVITY_PET_HOME = "/moduleCore_Pet/Pet_HomeActivity";
    public static final String ACTIVITY_PETCLASSROOM = "/moduleCore_Pet/PetClassroomActivity";
    public static final String ACTIVITY_PETDETAILS = "/moduleCore_Pet/PetDetailsActivity";
    public static final String FRAGMENT_PET_HOME = "/moduleCore_Pet/Pet_HomeFragment";
    public static final String FRAGMENT_PET_MINE = "/moduleCore_Pet/Pet_MineFragment";
    public static final String FRAGMENT_PET_STORE = "/moduleCore_Pet/Pet_StoreFragment";
    public static final String ACTIVITY_PET_STORE = "/moduleCore_Pet/Pet_StoreActivity";
    public static final String ACTIVITY_PET_MINE = "/moduleCore_Pet/Pet_MineActivity";
    public static final String ACTIVITY_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperActivity";
    public static final String FRAGMENT_PET_WALLPAPER = "/moduleCore_Pet/Pet_WallpaperFragment";
    public static final String ACTIVITY_PET_ILLUSTRATEDHANDBOOK = "/moduleCore_Pet/Pet_IllustratedHandbookActivity";
    /**
     * The name segment is Pet_AddPet with no "Activity" suffix; a route name need not mirror a
     * class name, it only has to equal the registered string.
     */
    public static final String ACTIVITY_PET_ADDPET = "/moduleCore_Pet/Pet_AddPet";
    public static final String ACTIVITY_PET_MYORDER = "/moduleCore_Pet/Pet_MyOrderActivity";
    public static final String ACTIVITY_PET_STOREDETAILS = "/moduleCore_Pet/Pet_StoreDetailsActivity";

    /*男装*/
    public static final String FRAGMENT_MANCLOTHES_COUNSELOR = "/moduleManClothes/ManClothesCounselorFragment";
    public static final String FRAGMENT_MANCLOTHES_CLASSIFY = "/moduleManClothes/ManClothesClassifyFragment";
    public static final String FRAGMENT_MANCLOTHES_MAIN = "/moduleManClothes/ManClothesMainFragment";
    public static final String FRAGMENT_MANCLOTHES_STORE = "/moduleManClothes/ManClothesStoreFragment";
    /**
     * All five men's-clothing routes are fragments in the moduleManClothes group; this block
     * defines no activity route.
     */
    public static final String FRAGMENT_MANCLOTHES_MINE = "/moduleManClothes/ManClothesMineFragment";

    /*CAIPU*/
    public static final String FRAGMENT_CAIPU_HOME = "/moduleCaipu/HomeFragment";
    public static final String FRAGMENT_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyFragment";
    public static final String ACTIVITY_CAIPU_HOME = "/moduleCaipu/HomeActivity";
    public static final String ACTIVITY_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyActivity";
    public static final String ACTIVITY_CAIPU_MENUDETAILS = "/moduleCaipu/MenuDetailsActivity";
    /**
     * Listed under the recipe heading but routed through the moduleHome group, not moduleCaipu.
     */
    public static final String ACTIVITY_CAIPU_SEARCH = "/moduleHome/SearchActivity";

    /*视频*/
    public static final String FRAGMENT_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsFragment";
    public static final String ACTIVITY_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsActivity";
    /**
     * The video list activity shares the moduleCoreVideo group with the video details pair.
     */
    public static final String ACTIVITY_VIDEOMAINLISTACTIVITY = "/moduleCoreVideo/VideoMainListActivity";

    /*商城*/
    public static final String FRAGMENT_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceFragment";
    public static final String ACTIVITY_E_COMMERCE = "/moduleCoreE_Commerce/E_CommerceMainActivity";
    public static final String ACTIVITY_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity";
    public static final String FRAGMENT_E_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment";
    public static final String ACTIVITY_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyActivity";
    public static final String FRAGMENT_E_COMMERCECLASSFY = "/moduleCoreE_Commerce/E_CommerceClassfyFragment";
    /**
     * Details, web, search, order and collect routes all share the moduleCoreE_Commerce group with
     * the store's main screens.
     */
    public static final String ACTIVITY_E_COMMERCEDETAILS = "/moduleCoreE_Commerce/E_CommerceDetailsActivity";
    public static final String ACTIVITY_E_COMMERCEWEB = "/moduleCoreE_Commerce/E_CommerceWebActivity";
    public static final String ACTIVITY_E_COMMERCESEARCH = "/moduleCoreE_Commerce/E_CommerceSearchActivity";
    public static final String ACTIVITY_E_COMMERCEMYORDER = "/moduleCoreE_Commerce/E_CommerceMyOrderActivity";
    /**
     * The name segment reads E_CommerceMyCoolectActivity and must be matched with that exact
     * spelling.
     */
    public static final String ACTIVITY_E_COMMERCEMYCOOLECT = "/moduleCoreE_Commerce/E_CommerceMyCoolectActivity";
    /**
     * Named with the shorter FRAGMENT_E_ prefix, but its path still uses the moduleCoreE_Commerce
     * group.
     */
    public static final String FRAGMENT_E_MINE = "/moduleCoreE_Commerce/E_CommerceMineFragment";
    /*商城*/
    public static final String FRAGMENT_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment";
    /**
     * The "_1_" routes below share moduleCoreE_Commerce with the block above, so both store sets
     * fall in one group table and must never reuse the same name segment.
     */
    public static final String ACTIVITY_E_COMMERCE_1_MAIN = "/moduleCoreE_Commerce/E_Commerce_1_MainActivity";
    public static final String ACTIVITY_E_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineActivity";
    public static final String ACTIVITY_E_1_COMMERCESEARCH = "/moduleCoreE_Commerce/E_Commerce_1_SearchActivity";
    public static final String ACTIVITY_E_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity";
    public static final String FRAGMENT_E_COMMERCE_1_COMMERCEEVENTPREFECTURE = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment";
    public static final String ACTIVITY_E_1_E_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantActivity";
    public static final String FRAGMENT_E_COMMERCE_1_INFANT = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment";
    public static final String FRAGMENT_E_COMMERCE_1_MINE = "/moduleCoreE_Commerce/E_Commerce_1_MineFragment";
    /**
     * The Java name is ACTIVITYE_COMMERCE_1_DETAILS as declared, with no underscore after
     * ACTIVITY, and callers must spell it that way.
     */
    public static final String ACTIVITYE_COMMERCE_1_DETAILS = "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity";
    /*盒子*/
    public static final String ACTIVITY_BOX_HOME = "/moduleModuleBox/BoxMainActivity";
    /**
     * The group segment is moduleModuleBox; the box activity and fragment both use it.
     */
    public static final String FRAGMENT_BOX_HOME = "/moduleModuleBox/BoxHomeFragment";

    /*创富推荐页面*/
    //私信（情感故事里的）
    public static final String FRAGMENT_PART_TIME_AVOCATIONPRIVATELETTERFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment";
    //私信侧滑栏（情感故事里的）
    public static final String ACTIVITY_PART_TIME_PRIVATELETTERACTIVITY = "/Modulecore_Part_Time/Part_Time_PrivateLetterActivity";
    // 兼职广场
    public static final String FRAGMENT_PART_TIME_AVOCATIONFRAGMENT = "/Modulecore_Part_Time/Part_Time_AvocationFragment";
    /**
     * The group Modulecore_Part_Time starts with a capital M and a lowercase c, unlike the
     * "moduleCore..." groups elsewhere; since matching is case-sensitive, it must be copied
     * exactly.
     */
    public static final String ACTIVITY_PART_TIME_AVOCATIONACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationActivity";
    // 兼职文章详情
    public static final String ACTIVITY_PART_TIME_AVOCATIONDETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity";
    // 回答
    public static final String ACTIVITY_PART_TIME_Q_A_DETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity";
    // 问答详情
    public static final String ACTIVITY_PART_TIME_Q_A_DETAILS2ACTIVITY = "/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity";
    // 发布文章
    public static final String ACTIVITY_PART_TIME_PUBLISH_BLOGACTIVITY = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity";
    //兼职点子主页
    public static final String FRAGMENT_PART_TIME_HOMEMAINFRAGMENT = "/Modulecore_Part_Time/Part_Time_HomeMainFragment";
    //兼职点子详情
    public static final String ACTIVITY_PART_TIME_HOMEIDEADETAILSACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity";
    //兼职点子主页主体
    public static final String ACTIVITY_PART_TIME_HOMEMAINACTIVITY = "/Modulecore_Part_Time/Part_Time_HomeMainActivity";
    //兼职我的页面
    public static final String FRAGMENT_PART_TIME_MINEFRAGMENT = "/Modulecore_Part_Time/Part_Time_MineFragment";
    /**
     * The part-time "me" fragment and activity close the block, and every route in it uses the
     * same Modulecore_Part_Time group.
     */
    public static final String ACTIVITY_PART_TIME_MINEACTIVITY = "/Modulecore_Part_Time/Part_Time_MineActivity";

    //友柜
    public static final String FRAGMENT_MICRO_MALL_HOMEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment";//200:逛超市,一进首页顶部的
    /**
     * The micro-mall routes all use the Modulecore_Micro_Mall group, with its mixed capitals and
     * underscores.
     */
    public static final String FRAGMENT_MICRO_MALL_MINEFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment";//200:整个我的页面
    public static final String FRAGMENT_MICRO_MALL_BUSINESSCARDFRAGMENT = "/Modulecore_Micro_Mall/BusinessCardFragment";//200:商家名片
    public static final String FRAGMENT_MICRO_MALL_ENTERFRAGMENT = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment";//200:加入学院

    /**
     * The business card fragment and activity drop the Micro_Mall_ name prefix but stay in the
     * same group.
     */
    public static final String ACTIVITY_MICRO_MALL_DETAILSACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity";//200:首页下方店铺详情页面
    public static final String ACTIVITY_MICRO_MALL_BUSINESSCARDACTIVITY = "/Modulecore_Micro_Mall/BusinessCardActivity";//200:从品牌横版里点进去的主页详情页面
    public static final String ACTIVITY_MICRO_MALL_HOMEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_HomeActivity";//200:首页直播的点那个更多
    public static final String ACTIVITY_MICRO_MALL_ENTERACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_EnterActivity";//200:直播
    public static final String ACTIVITY_MICRO_MALL_AGREEMENTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity";//200:点加入学院
    public static final String ACTIVITY_MICRO_MALL_BUSINESSDISTRICTACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_BusinessDistrictActivity";//200:品牌正方形的更多
    public static final String ACTIVITY_MICRO_MALL_SEARCHACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_SearchActivity";//200:搜索
    /**
     * The Java name has no ACTIVITY_ prefix, so a search for ACTIVITY_ names misses it, and its
     * name segment reads Deails as it stands.
     */
    public static final String MICRO_MALL_DEAILS_1_ACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity";//200:搜索下的那个商品详情
    /**
     * Closes the micro-mall block; it shares its group with the entries above, so they are
     * resolved together.
     */
    public static final String ACTIVITY_MICRO_MALL_MINEACTIVITY = "/Modulecore_Micro_Mall/Micro_Mall_MineActivity";//200:主播中心


}
