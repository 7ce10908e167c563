/*
 * Maps each listed app to a string id, a display name and an Android package name, so code can
 * move between the three by picking a constant. The ids run as decimal strings from "1" to "47" in
 * declaration order, one per constant, so today ordinal + 1 equals the numeric id, though nothing
 * in the enum enforces this. All three properties are declared var, so an assignment changes that
 * constant's value for every user for the rest of the process.
 */
package com.zaltavia.frame.api.enum_

/**
 * 系统枚举
 * id：系统id
 * app_name：app名称
 * packgName：该系统的包名
 */

enum class SystemEnum(var id:String,var app_name:String,var packgName:String){
    /**
     * Ids are strings, not numbers, so they must be compared with string equality, and sorting
     * them as text puts "10" before "2".
     */
    CAIPU("1","今日菜谱app","com.jr.cp"),
    KKZ("2","看看赚app","com.yj.kankanzhuan"),
    YWZ("3","阅文赚app" , "com.yj.yuewenzhuan"),
    YYQ("4","阅有钱app" , "com.yj.yueyouqian"),
    YK("5","有看app" , "com.lxtp.youkan"),
    YZ("6","有赚app" , "com.lxtp.youzhuan"),
    ZQB("7","赚钱帮app" , "com.yj.zhuanqianbang"),
    XZ("8","闲赚app" ,"com.jlj.xianzhuan"),
    TJZ("9","淘兼职app" , "com.wanyu.tjz"),
    ZZB("10","掌赚宝app" ,"com.lemon.handzb"),
    YW("11","有玩app" ,"com.douzigame.verddz"),
    YXJL("12","游戏精灵app" ,"com.ruiqugames.killstar"),
    HBKD("13","红包口袋app" , "com.htzq.bf"),
    ZQK("14","赚钱咖app" ,"com.xmrun.pandarun"),
    /**
     * Some entries pair with an earlier one under a trailing 2 in both constant and name (YXJL and
     * YXJL2, HBKD and HBKD2), yet each has its own id and package, so look them up by id or
     * package rather than by name.
     */
    YXJL2("15","游戏精灵app2" ,"com.ybgreate.wdyy.nt1"),
    HBKD2("16","红包口袋app2" ,"com.zs.dgsq"),
    LSDD("17","铃声叮叮app" , "com.ybgreate.wdyy.xz"),
    PIA1("18","pia神奇app1" ,"com.ybgreate.wdyy.nt"),
    LDL("19","来电了app" ,"com.ky.huluxia"),
    PIA2("20","pia神器app2" , "com.all.wifiassistant"),
    PIA3("21","pia神器app3" ,"com.dl.xqwtn.tf"),
    WIFIMMQ("22","WiFi密码器app" ,"com.syn.wifi"),
    XKWY("23","星空物语app" , "com.lwhy.qmlzc"),
    XZMNQ("24","星战模拟器app" , "com.ybgreate.wdyy.xz2"),
    XQ("25","象棋app" , "com.ybgreate.wdyy.xz3"),
    MLBBGL("26","魔力宝贝归来app" , "com.yofijoy.mlbbgl"),
    JJXLD("27","救救小老弟app" , "com.tjz.kbk"),
    JJLCG("28","姐姐来猜歌app" , "com.ruiqugames.killstar2"),
    WIFIJSGJ("29","WiFi极速管家app" , "com.zhishang.wifiButler"),
    CNSLM("30","彩泥史莱姆app" , "com.ybgreate.wdyy.udid.cn1"),
    MMY("31","摸摸鱼app" , "com.blbl666.happycamp"),
    KXZH("32","开心召唤app" , "com.ybgreate.wdyy.xzqy"),
    SCZH("33","赛车之魂app" , "com.ccoolgame.sczh.toutiao"),
    RNMNQ("34","软泥模拟器app" , "com.fire.colormm.dongxintt"),
    HXDDZ("35","欢喜斗地主app" , "com.qileyx.ddz.hxddz"),
    JCXQ("36","精彩象棋app","com.game.zhoubotong.chess.happy1"),
    BYDZZ3D("37","捕鱼大作战3Dapp","com.tuyoo.fish3d.jinritoutiao"),
    BYDSJ("38","捕鱼大世界app","com.shiyi.by3d"),
    XQDS("39","象棋大师app","com.lywx.yjjd.xqdy"),
    DTDDZ("40","大唐斗地主app","com.ybgreate.wdyy.wdwm"),
    TTXXX("41","天天消星星app","com.xg06.ttxxx"),
    PPBY("42","泡泡捕鱼app","com.yiyougames.paopao"),
    TTDDZ("43","天天斗地主app","com.zengame.ttddzfkb.p777you"),
    HCYTF("44","合成与塔防app","com.daxiang.hcytf2.zhise"),
    QJZ("45","趣兼职app","com.tahui.qjz"),
    ZQBOPPO("46","赚钱帮oppoapp","com.zuanqianbang.yj"),
    /**
     * A new constant needs an id and a package name not already used, because nothing here checks
     * that they are unique.
     */
    KKZ47("47","看看赚47","com.kkanzhuan.yj")

}
