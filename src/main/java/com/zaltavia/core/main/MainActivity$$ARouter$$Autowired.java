/*
 * Fills the route-injected provider fields of MainActivity. inject casts its argument to
 * MainActivity, then for each field asks the ARouter singleton to build the path written in that
 * field's @Autowired annotation, navigates it, and casts the result to the field's declared
 * provider type. Nothing is cached between calls, so each inject call repeats every lookup and
 * overwrites every field. The fields are package-private in this package, which lets this class
 * assign them directly. MainActivity.initViews later null-checks each field and asks it for a
 * fragment, so inject has to run before initViews for any tab to get content.
 */
package com.zaltavia.core.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.provider.BibleService;
import com.zaltavia.frame.common.provider.BoxService;
import com.zaltavia.frame.common.provider.CalendarService;
import com.zaltavia.frame.common.provider.CollectProvider;
import com.zaltavia.frame.common.provider.CookingClassifyService;
import com.zaltavia.frame.common.provider.ECommerceService;
import com.zaltavia.frame.common.provider.JokeService;
import com.zaltavia.frame.common.provider.MineService;
import com.zaltavia.frame.common.provider.NewsService;
import com.zaltavia.frame.common.provider.SleepService;
import com.zaltavia.frame.common.provider.TaskCenterService;
import com.zaltavia.frame.common.provider.VideoService;
import com.zaltavia.frame.common.provider.WallpaperService;
import com.zaltavia.frame.common.provider.WebArticleService;
import com.zaltavia.frame.common.provider.WebCircleService;
import com.zaltavia.frame.common.provider.WebMineService;
import com.zaltavia.frame.common.provider.WebMessageService;
import com.zaltavia.module_common.provider.CrowdsourcingService;

/**
 * Implements ARouter's ISyringe so the router can pass it a target object to fill; it keeps no
 * state about the target between calls.
 */
public class MainActivity$$ARouter$$Autowired implements ISyringe {
    /**
     * Set at the start of every inject call from the router's SerializationService lookup; none of
     * the field assignments below read it.
     */
    private SerializationService serializationService;

    /**
     * Runs every lookup one after another on the calling thread; a target that is not a
     * MainActivity fails the cast with a ClassCastException before any of its fields is written.
     */
    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // Each path below is the same string as the matching @Autowired name in MainActivity;
        // changing one side without the other makes the field receive whatever is routed under the
        // path written here.
        MainActivity substitute = (MainActivity) target;
        // The cast is to the field's type, so a route that resolves to an object of another type
        // throws ClassCastException here rather than later in initViews, while a null result
        // passes the cast and stays null.
        substitute.cookingHomeFragment = (CollectProvider) ARouter.getInstance().build("/moduleCaipu/HomeFragment").navigation();
        substitute.newsHomeFragment = (NewsService) ARouter.getInstance().build("/moduleNews/NewsHomeFragment").navigation();
        substitute.videoDetailsFragment = (VideoService) ARouter.getInstance().build("/moduleCoreVideo/VideoDetailsFragment").navigation();
        substitute.taskCenterFragment = (TaskCenterService) ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment").navigation();
        // The four task-center routes differ only by suffix and each fills its own field, so
        // MainActivity can keep four separate task-center providers of one type.
        substitute.taskCenterFragment2 = (TaskCenterService) ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment2").navigation();
        substitute.taskCenterFragment3 = (TaskCenterService) ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment3").navigation();
        substitute.taskCenterFragment4 = (TaskCenterService) ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment4").navigation();
        substitute.mineFragment = (MineService) ARouter.getInstance().build("/moduleMine/MineFragment").navigation();
        substitute.mineFragment2 = (MineService) ARouter.getInstance().build("/moduleMine/MineFragment2").navigation();
        // Two routes of the same module are stored as CrowdsourcingService: this one and the
        // FindyrCorowdsourcingFragment route further down, each into its own field.
        substitute.findyrFragment = (CrowdsourcingService) ARouter.getInstance().build("/moduleCoreFindyr/FindyrFragment").navigation();
        substitute.webMine1Fragment = (WebMineService) ARouter.getInstance().build("/moduleInvitation/WebMine1Fragment").navigation();
        substitute.webMine2Fragment = (WebMineService) ARouter.getInstance().build("/moduleInvitation/WebMine2Fragment").navigation();
        substitute.webMessage1Fragment = (WebMessageService) ARouter.getInstance().build("/moduleInvitation/WebMessage1Fragment").navigation();
        substitute.webMessage2Fragment = (WebMessageService) ARouter.getInstance().build("/moduleInvitation/WebMessage2Fragment").navigation();
        substitute.webArticleFragment = (WebArticleService) ARouter.getInstance().build("/moduleInvitation/WebArticleFragment").navigation();
        substitute.webCircleFragment = (WebCircleService) ARouter.getInstance().build("/moduleInvitation/WebCircleFragment").navigation();
        substitute.mineFragment5 = (MineService) ARouter.getInstance().build("/moduleMine/MineFragment5").navigation();
        substitute.mineFragment6 = (MineService) ARouter.getInstance().build("/moduleMine/MineFragment6").navigation();
        substitute.mineFragment7 = (MineService) ARouter.getInstance().build("/moduleMine/MineFragment7").navigation();
        substitute.mineZbFragment = (MineService) ARouter.getInstance().build("/moduleMine/MineZbFragment").navigation();
        substitute.jokeFragment = (JokeService) ARouter.getInstance().build("/moduleCoreJOKE/HomeFragment").navigation();
        // BellsService is written fully qualified here and on the other bells lines instead of
        // imported; it is the same type that MainActivity declares for these fields.
        substitute.bellsHomeFragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/HomeFragment").navigation();
        substitute.wallpaperFragment = (WallpaperService) ARouter.getInstance().build("/moduleWallpaper/WallpaperFragment").navigation();
        substitute.cookingClassifyFragment = (CookingClassifyService) ARouter.getInstance().build("/moduleCaipu/ClassifyFragment").navigation();
        // Both the calendar and almanac routes are typed CalendarService; the route path, not the
        // type, decides which object each field receives.
        substitute.calendarHomeFragment = (CalendarService) ARouter.getInstance().build("/moduleCarlendar/CarlendarHomeFragment").navigation();
        substitute.almanacHomeFragment = (CalendarService) ARouter.getInstance().build("/moduleCarlendar/AlmanacHomeFragment").navigation();
        substitute.boxHomeFragment = (BoxService) ARouter.getInstance().build("/moduleModuleBox/BoxHomeFragment").navigation();
        substitute.crowdsourcingFragment = (CrowdsourcingService) ARouter.getInstance().build("/moduleCoreFindyr/FindyrCorowdsourcingFragment").navigation();
        substitute.bibleFragment = (BibleService) ARouter.getInstance().build("/moduleBible/BibleFragment").navigation();
        substitute.sleepMainFragment = (SleepService) ARouter.getInstance().build("/moduleSleep/SleepMainFragment").navigation();
        substitute.sleepPictureFragment = (SleepService) ARouter.getInstance().build("/moduleSleep/SleepPictureFragment").navigation();
        substitute.sleepArticleFragment = (SleepService) ARouter.getInstance().build("/moduleSleep/SleepArticleFragment").navigation();
        // The bells routes fill five fields of one provider type; initViews turns each into its
        // own fragment, and the navigation item ids choose which of them become tabs.
        substitute.bellsHomeMain1Fragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/BellsHomeMain1Fragment").navigation();
        substitute.bellsFmMainFragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/BellsHomeFMMainFragment").navigation();
        substitute.bellsClassifyFragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/BellsClassifyFragment").navigation();
        substitute.bells2MainFragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/Bells2MainFragment").navigation();
        substitute.bells2RankFragment = (com.zaltavia.frame.common.provider.BellsService) ARouter.getInstance().build("/moduleCoreBells/Bells2RankFragment").navigation();
        substitute.wallpaper2HomeFragment = (WallpaperService) ARouter.getInstance().build("/moduleWallpaper/Wallpaper2HomeFragment").navigation();
        // From here to the end every route, including the pet, clothes, part-time and mall paths,
        // is cast to ECommerceService, so a provider behind any of these paths must implement that
        // interface.
        substitute.eCommerceFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_CommerceFragment").navigation();
        substitute.eCommerceClassifyFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_CommerceClassfyFragment").navigation();
        substitute.eCommerceEventPrefectureFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment").navigation();
        substitute.eCommerceMineFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_CommerceMineFragment").navigation();
        substitute.eCommerce1MainFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_Commerce_1_MainFragment").navigation();
        substitute.eCommerce1InfantFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_Commerce_1_InfantFragment").navigation();
        substitute.eCommerce1EventPrefectureFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment").navigation();
        substitute.eCommerce1MineFragment = (ECommerceService) ARouter.getInstance().build("/moduleCoreE_Commerce/E_Commerce_1_MineFragment").navigation();
        substitute.petHomeFragment = (ECommerceService) ARouter.getInstance().build("/moduleCore_Pet/Pet_HomeFragment").navigation();
        substitute.petClassroomFragment = (ECommerceService) ARouter.getInstance().build("/moduleCore_Pet/PetClassroomFragment").navigation();
        substitute.petStoreFragment = (ECommerceService) ARouter.getInstance().build("/moduleCore_Pet/Pet_StoreFragment").navigation();
        substitute.petWallpaperFragment = (ECommerceService) ARouter.getInstance().build("/moduleCore_Pet/Pet_WallpaperFragment").navigation();
        substitute.petMineFragment = (ECommerceService) ARouter.getInstance().build("/moduleCore_Pet/Pet_MineFragment").navigation();
        substitute.manClothesMainFragment = (ECommerceService) ARouter.getInstance().build("/moduleManClothes/ManClothesMainFragment").navigation();
        substitute.manClothesCounselorFragment = (ECommerceService) ARouter.getInstance().build("/moduleManClothes/ManClothesCounselorFragment").navigation();
        substitute.manClothesStoreFragment = (ECommerceService) ARouter.getInstance().build("/moduleManClothes/ManClothesStoreFragment").navigation();
        substitute.manClothesClassifyFragment = (ECommerceService) ARouter.getInstance().build("/moduleManClothes/ManClothesClassifyFragment").navigation();
        substitute.manClothesMineFragment = (ECommerceService) ARouter.getInstance().build("/moduleManClothes/ManClothesMineFragment").navigation();
        // These paths begin with an upper-case module segment unlike the earlier ones; the string
        // must match what the target module registered exactly.
        substitute.partTimeHomeFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Part_Time/Part_Time_HomeMainFragment").navigation();
        substitute.partTimeAvocationFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Part_Time/Part_Time_AvocationFragment").navigation();
        substitute.partTimePrivateLetterFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment").navigation();
        substitute.partTimeMineFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Part_Time/Part_Time_MineFragment").navigation();
        substitute.microMallHomeFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Micro_Mall/Micro_Mall_HomeFragment").navigation();
        substitute.businessCardFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Micro_Mall/BusinessCardFragment").navigation();
        substitute.microMallEnterFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Micro_Mall/Micro_Mall_EnterFragment").navigation();
        // Last assignment; inject returns nothing, and any field whose route gave null stays null
        // for initViews to skip.
        substitute.microMallMineFragment = (ECommerceService) ARouter.getInstance().build("/Modulecore_Micro_Mall/Micro_Mall_MineFragment").navigation();
    }
}
