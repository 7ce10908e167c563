/*
 * Hosts the bottom-navigation shell: initViews turns routed module providers into fragments and
 * lines them up in navigation-item order, and switchFragment shows one by tag in frame_content
 * while hiding the previous one. onCreate initializes several SDKs, may ask for storage and
 * phone-state permission, and starts the version check, whose observer leads on to the new-user
 * package check. Back presses can go through the view model's index data, which chooses between an
 * exit dialog and double-back exit. EventBus messages select tabs by page type or fetch index data
 * that slides a withdrawal banner in and out.
 */
package com.zaltavia.core.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.HandlerCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.dialog.ExitDialog;
import com.zaltavia.core.main.dialog.NewUserPackageDialog;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.pay.WxPaySubscriber;
import com.zaltavia.core.main.channel.PageType;
import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.event.EventMessage;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.provider.BibleService;
import com.zaltavia.frame.common.provider.BoxService;
import com.zaltavia.frame.common.provider.CalendarService;
import com.zaltavia.frame.common.provider.CollectProvider;
import com.zaltavia.frame.common.provider.CookingClassifyService;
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
import com.zaltavia.frame.common.report.EventReporter;
import com.zaltavia.frame.common.activity.ActivityStack;
import com.zaltavia.frame.common.activity.RouterUtils;
import com.zaltavia.module_common.config.ActionRouter;
import com.zaltavia.module_common.config.DuoyouAdInitializer;
import com.zaltavia.module_common.config.ZqlManager;
import com.zaltavia.module_common.provider.CrowdsourcingService;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.back.BackHandlerHelper;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;
import com.zaltavia.view.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Registered as an ARouter route so other code can open it by path; the overridden methods below
 * plug this screen into the base activity's layout and view-model setup.
 */
@Route(path = "/zaltavia/MainActivity", name = "\u79ef\u6728\u7cfb\u7edf\u4e3b\u9875")
public class MainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {
    /**
     * Each annotated field is filled by the ISyringe injector in this package with the provider
     * routed at the same path; the fields stay package-private so that injector can assign them,
     * and initViews reads each one only after a null check.
     */
    @Autowired(name = "/moduleNews/NewsHomeFragment")
    NewsService newsHomeFragment;
    @Autowired(name = "/moduleCoreVideo/VideoDetailsFragment")
    VideoService videoDetailsFragment;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment")
    TaskCenterService taskCenterFragment;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment2")
    TaskCenterService taskCenterFragment2;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment3")
    TaskCenterService taskCenterFragment3;
    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment4")
    TaskCenterService taskCenterFragment4;
    @Autowired(name = "/moduleMine/MineFragment")
    MineService mineFragment;
    @Autowired(name = "/moduleMine/MineFragment2")
    MineService mineFragment2;
    /**
     * Typed CrowdsourcingService like crowdsourcingFragment below but routed to a different path;
     * its fragment feeds the MAKE_MONEY_1 tab while the other feeds CROWDSOURING.
     */
    @Autowired(name = "/moduleCoreFindyr/FindyrFragment")
    CrowdsourcingService findyrFragment;
    @Autowired(name = "/moduleInvitation/WebMine1Fragment")
    WebMineService webMine1Fragment;
    @Autowired(name = "/moduleInvitation/WebMine2Fragment")
    WebMineService webMine2Fragment;
    @Autowired(name = "/moduleInvitation/WebMessage1Fragment")
    WebMessageService webMessage1Fragment;
    @Autowired(name = "/moduleInvitation/WebMessage2Fragment")
    WebMessageService webMessage2Fragment;
    @Autowired(name = "/moduleInvitation/WebArticleFragment")
    WebArticleService webArticleFragment;
    @Autowired(name = "/moduleInvitation/WebCircleFragment")
    WebCircleService webCircleFragment;
    @Autowired(name = "/moduleMine/MineFragment5")
    MineService mineFragment5;
    @Autowired(name = "/moduleMine/MineFragment6")
    MineService mineFragment6;
    @Autowired(name = "/moduleMine/MineFragment7")
    MineService mineFragment7;
    /**
     * Separate from the numbered mine providers; its fragment serves the PERSONAL_CENTER_ZB page
     * type.
     */
    @Autowired(name = "/moduleMine/MineZbFragment")
    MineService mineZbFragment;
    @Autowired(name = "/moduleCoreJOKE/HomeFragment")
    JokeService jokeFragment;
    @Autowired(name = "/moduleCoreBells/HomeFragment")
    com.zaltavia.frame.common.provider.BellsService bellsHomeFragment;
    @Autowired(name = "/moduleWallpaper/WallpaperFragment")
    WallpaperService wallpaperFragment;
    @Autowired(name = "/moduleCaipu/ClassifyFragment")
    CookingClassifyService cookingClassifyFragment;
    @Autowired(name = "/moduleCarlendar/CarlendarHomeFragment")
    CalendarService calendarHomeFragment;
    @Autowired(name = "/moduleCarlendar/AlmanacHomeFragment")
    CalendarService almanacHomeFragment;
    @Autowired(name = "/moduleModuleBox/BoxHomeFragment")
    BoxService boxHomeFragment;
    @Autowired(name = "/moduleCoreFindyr/FindyrCorowdsourcingFragment")
    CrowdsourcingService crowdsourcingFragment;
    @Autowired(name = "/moduleBible/BibleFragment")
    BibleService bibleFragment;
    @Autowired(name = "/moduleSleep/SleepMainFragment")
    SleepService sleepMainFragment;
    @Autowired(name = "/moduleSleep/SleepPictureFragment")
    SleepService sleepPictureFragment;
    @Autowired(name = "/moduleSleep/SleepArticleFragment")
    SleepService sleepArticleFragment;
    @Autowired(name = "/moduleCoreBells/BellsHomeMain1Fragment")
    com.zaltavia.frame.common.provider.BellsService bellsHomeMain1Fragment;
    @Autowired(name = "/moduleCoreBells/BellsHomeFMMainFragment")
    com.zaltavia.frame.common.provider.BellsService bellsFmMainFragment;
    @Autowired(name = "/moduleCoreBells/BellsClassifyFragment")
    com.zaltavia.frame.common.provider.BellsService bellsClassifyFragment;
    @Autowired(name = "/moduleCoreBells/Bells2MainFragment")
    com.zaltavia.frame.common.provider.BellsService bells2MainFragment;
    @Autowired(name = "/moduleCoreBells/Bells2RankFragment")
    com.zaltavia.frame.common.provider.BellsService bells2RankFragment;
    @Autowired(name = "/moduleWallpaper/Wallpaper2HomeFragment")
    WallpaperService wallpaper2HomeFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerceFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceClassfyFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerceClassifyFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerceEventPrefectureFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_CommerceMineFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerceMineFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerce1MainFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerce1InfantFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerce1EventPrefectureFragment;
    @Autowired(name = "/moduleCoreE_Commerce/E_Commerce_1_MineFragment")
    com.zaltavia.frame.common.provider.ECommerceService eCommerce1MineFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_HomeFragment")
    com.zaltavia.frame.common.provider.ECommerceService petHomeFragment;
    @Autowired(name = "/moduleCore_Pet/PetClassroomFragment")
    com.zaltavia.frame.common.provider.ECommerceService petClassroomFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_StoreFragment")
    com.zaltavia.frame.common.provider.ECommerceService petStoreFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_WallpaperFragment")
    com.zaltavia.frame.common.provider.ECommerceService petWallpaperFragment;
    @Autowired(name = "/moduleCore_Pet/Pet_MineFragment")
    com.zaltavia.frame.common.provider.ECommerceService petMineFragment;
    @Autowired(name = "/moduleManClothes/ManClothesMainFragment")
    com.zaltavia.frame.common.provider.ECommerceService manClothesMainFragment;
    /**
     * Declared among the clothes fields but routed to the cooking home path; its fragment becomes
     * cpFragment, which is used for the CP_1 page type.
     */
    @Autowired(name = "/moduleCaipu/HomeFragment")
    CollectProvider cookingHomeFragment;
    @Autowired(name = "/moduleManClothes/ManClothesCounselorFragment")
    com.zaltavia.frame.common.provider.ECommerceService manClothesCounselorFragment;
    @Autowired(name = "/moduleManClothes/ManClothesStoreFragment")
    com.zaltavia.frame.common.provider.ECommerceService manClothesStoreFragment;
    @Autowired(name = "/moduleManClothes/ManClothesClassifyFragment")
    com.zaltavia.frame.common.provider.ECommerceService manClothesClassifyFragment;
    @Autowired(name = "/moduleManClothes/ManClothesMineFragment")
    com.zaltavia.frame.common.provider.ECommerceService manClothesMineFragment;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_HomeMainFragment")
    com.zaltavia.frame.common.provider.ECommerceService partTimeHomeFragment;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_AvocationFragment")
    com.zaltavia.frame.common.provider.ECommerceService partTimeAvocationFragment;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment")
    com.zaltavia.frame.common.provider.ECommerceService partTimePrivateLetterFragment;
    @Autowired(name = "/Modulecore_Part_Time/Part_Time_MineFragment")
    com.zaltavia.frame.common.provider.ECommerceService partTimeMineFragment;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment")
    com.zaltavia.frame.common.provider.ECommerceService microMallHomeFragment;
    @Autowired(name = "/Modulecore_Micro_Mall/BusinessCardFragment")
    com.zaltavia.frame.common.provider.ECommerceService businessCardFragment;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment")
    com.zaltavia.frame.common.provider.ECommerceService microMallEnterFragment;
    @Autowired(name = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment")
    com.zaltavia.frame.common.provider.ECommerceService microMallMineFragment;
    /**
     * Requested together in onCreate; RxPermissions reports true only when all of them are
     * granted, and only then do the MokuHelper calls run.
     */
    private static final String[] storagePhonePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final String[] locationStoragePermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds one entry per navigation item whose master id has a branch in initViews, in item
     * order, and switchFragment indexes it by tab position; entries can be null when a provider or
     * page type has no fragment.
     */
    private List<Fragment> fragmentList;
    /**
     * Index of the tab last switched to, 0 until the first switch; it is also the suffix of that
     * fragment's tag, and it is written to and read back from the saved instance state.
     */
    private int currentPosition;
    /**
     * Both are reset on every switchFragment call from the fragment manager by tag, so they
     * describe only the last switch.
     */
    private Fragment currentFragment;
    private Fragment previousFragment;
    /**
     * The fields from here down hold the fragments taken from providers in initViews; one stays
     * null when its provider field was null, and that null is what fragmentList receives for its
     * tab.
     */
    private Fragment cpFragment;
    private Fragment newsFragment;
    private Fragment videoFragment;
    private Fragment videoExtraFragment;
    private Fragment videoFullScreenFragment;
    private Fragment taskCenterExtraFragment;
    private Fragment taskCenterCachedFragment;
    private Fragment taskCenterCachedFragment2;
    private Fragment taskCenterCachedFragment3;
    private Fragment taskCenterCachedFragment4;
    private Fragment mineCachedFragment;
    private Fragment mineCachedFragment2;
    private Fragment findyrCachedFragment;
    private Fragment webMine1CachedFragment;
    private Fragment webMine2CachedFragment;
    private Fragment webMessage1CachedFragment;
    private Fragment webMessage2CachedFragment;
    private Fragment webArticleCachedFragment;
    private Fragment webCircleCachedFragment;
    private Fragment mineCachedFragment5;
    private Fragment mineCachedFragment6;
    private Fragment mineCachedFragment7;
    private Fragment mineZbCachedFragment;
    private Fragment jokeCachedFragment;
    private Fragment bellsHomeCachedFragment;
    private Fragment wallpaperCachedFragment;
    private Fragment cookingClassifyCachedFragment;
    private Fragment calendarHomeCachedFragment;
    private Fragment almanacHomeCachedFragment;
    private Fragment boxHomeCachedFragment;
    private Fragment bibleCachedFragment;
    private Fragment bible2CachedFragment;
    private Fragment bible3CachedFragment;
    private Fragment deligou1CachedFragment;
    private Fragment deligou2CachedFragment;
    private Fragment deligou3CachedFragment;
    private Fragment sleepMainCachedFragment;
    private Fragment sleepPictureCachedFragment;
    private Fragment sleepArticleCachedFragment;
    private Fragment crowdsourcingCachedFragment;
    private Fragment bellsHomeMain1CachedFragment;
    private Fragment bellsFmMainCachedFragment;
    private Fragment bellsClassifyCachedFragment;
    private Fragment bells2MainCachedFragment;
    private Fragment bells2RankCachedFragment;
    private Fragment wallpaper2HomeCachedFragment;
    private Fragment eCommerceCachedFragment;
    private Fragment eCommerceClassifyCachedFragment;
    private Fragment eCommerceEventCachedFragment;
    private Fragment eCommerceMineCachedFragment;
    private Fragment eCommerce1MainCachedFragment;
    private Fragment eCommerce1InfantCachedFragment;
    private Fragment eCommerce1EventCachedFragment;
    private Fragment eCommerce1MineCachedFragment;
    private Fragment petHomeCachedFragment;
    private Fragment petClassroomCachedFragment;
    private Fragment petStoreCachedFragment;
    private Fragment petWallpaperCachedFragment;
    private Fragment petMineCachedFragment;
    private Fragment manClothesMainCachedFragment;
    private Fragment manClothesCounselorCachedFragment;
    private Fragment manClothesStoreCachedFragment;
    private Fragment manClothesClassifyCachedFragment;
    private Fragment manClothesMineCachedFragment;
    private Fragment partTimeHomeCachedFragment;
    private Fragment partTimeAvocationCachedFragment;
    private Fragment partTimePrivateLetterCachedFragment;
    private Fragment partTimeMineCachedFragment;
    private Fragment microMallHomeCachedFragment;
    private Fragment businessCardCachedFragment;
    private Fragment microMallEnterCachedFragment;
    private Fragment microMallMineCachedFragment;
    /**
     * Created by SDKManager in initViews rather than by a routed provider; it fills the
     * MAKE_MONEY_ZB tab.
     */
    private Fragment makeMoneyZbFragment;
    /**
     * Copy of the bundle given to onCreate; initViews selects the configured first tab only when
     * it is null, so a recreated activity keeps the tab that onRestoreInstanceState switches back
     * to.
     */
    private Bundle savedState;
    /**
     * Supplies the navigation items whose order defines fragmentList and every position passed to
     * switchFragment and setSelectorPosition.
     */
    private FreedomBottomLinearLayout navigationLayout;
    /**
     * Banner views: withdrawLayout is slid in by animateBanner after a 1004 event,
     * withdrawTipsView gets the amount text, and withdrawTextView opens the withdraw screen.
     */
    private LinearLayout withdrawLayout;
    private TextView withdrawTipsView;
    private TextView withdrawTextView;
    private Long recordTime;
    /**
     * Boxed flag, false at start; handleIndexData sets it from the server's showWithdrawal answer,
     * and while it is true onBackPressed skips the index request and handles the press locally.
     */
    private Boolean withdrawalHidden = false;

    /**
     * Calls the base onCreate first, then hands ActivityStack this instance as the one to keep,
     * refreshes the ids the SDKs hold, and may ask for permissions before starting the update
     * check chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        ActivityStack.getInstance().finishOtherActivities(this);
        // initSdk runs on every onCreate of this activity, so it is repeated whenever the activity
        // is recreated.
        ZqlManager.INSTANCE.initSdk();
        // Refreshed on every onCreate, so YwSDK holds the user id and device id that are current
        // at launch.
        YwSDK.Companion.refreshMediaUserId(String.valueOf(TokenManager.INSTANCE.getUseID()));
        YwSDK.Companion.refreshOaid(DeviceIdUtils.getDeviceId());
        // Stored refusal time in milliseconds, 0 when none was saved; with 0 the difference below
        // is the whole current epoch time, so a device with no stored refusal is always asked.
        Long refusePermissionTime = (Long) SPUtils.getInstance().get("refuse_permission_time", 0L);
        // ask again only when the last refusal is at least two days old
        if (System.currentTimeMillis() - refusePermissionTime.longValue() >= 172800000) {
            // 172800000 ms is 2 × 24 × 60 × 60 × 1000; a refusal stored 47 hours ago gives
            // 169200000, which is below the limit, so no permission request is made on that
            // launch.
            new RxPermissions(this).request(storagePhonePermissions).subscribe(granted -> onStoragePermissionResult(granted));
        }
        // The update check (then the new-user package) runs once the shell is up.
        refreshPage();
    }

    /**
     * Receives RxPermissions' single result for both permissions; on refusal nothing happens here,
     * and the MokuHelper SDK is not started for this instance.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted.booleanValue()) {
            // initSdk comes before initOaid and startSdk, which sit inside the try because they
            // declare MokuException; startSdk takes the user id plus the app id and key from
            // ConfigManager.
            MokuHelper.initSdk(this);
            try {
                MokuHelper.initOaid(DeviceIdUtils.getOaid());
                MokuHelper.startSdk(this, String.valueOf(TokenManager.INSTANCE.getUseID()), ConfigManager.INSTANCE.getMogu_appid(), ConfigManager.INSTANCE.getMogu_key());
            } catch (MokuException e) {
                // A failed start is only printed; the activity goes on without that SDK and makes
                // no retry.
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout must contain cp_navigation, frame_content and the banner views that initViews and
     * switchFragment look up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main_cp;
    }

    /**
     * The casts of this.viewModel to MainViewModel in this class depend on this class being the
     * one the base activity builds.
     */
    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    /**
     * Returns the factory for this application, which the base activity uses to build
     * MainViewModel.
     */
    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    /**
     * Three live-data chains: the update check leads to the new-user package check, and index data
     * arrives only after onBackPressed asks for it; with this activity as lifecycle owner,
     * delivery stops once it is destroyed.
     */
    @Override
    public void observeViewModel() {
        ((MainViewModel) this.viewModel).getUpdateVersionData().observe(this, data -> handleVersionUpdate(data));
        ((MainViewModel) this.viewModel).getNewUserPackageData().observe(this, data -> handleNewUserPackage(data));
        ((MainViewModel) this.viewModel).getIndexData().observe(this, data -> handleIndexData(data));
    }

    /**
     * Chooses between an update dialog and the next startup step, and the new-user package check
     * runs only when no dialog is shown: server version 12 against installed 10 shows the dialog,
     * while 10 against 10 goes on to checkNewUserPackage.
     */
    private void handleVersionUpdate(UpdateVersionData.BusData data) {
        if (String.valueOf(data.getVersion_number()).isEmpty()) {
            this.viewModel.checkNewUserPackage();
        } else if (data.getVersion_number() > AppInfoUtils.getVersionCode()) {
            // The dialog is attached to whichever activity ActivityStack reports on top, not
            // necessarily this one, and the server's apk path is appended to a fixed base URL.
            UpdateDialog.show(ActivityStack.getInstance().getTopActivity(), "发现新版本", data.getVersion(), data.getVersion_number(), data.getContent(), "https://files.example/" + data.getApk_url(), data.getUpdate_type());
        } else {
            this.viewModel.checkNewUserPackage();
        }
    }

    /**
     * Shows the dialog only when the server says the package can be claimed, building the image
     * address from the same base URL used for update downloads.
     */
    private void handleNewUserPackage(NewUserPackageData.BusData data) {
        if (data.getCan_get()) {
            // getDetail().getImg() is reached only when getCan_get() is true, so a response
            // without detail is handled as long as it cannot be claimed.
            NewUserPackageDialog.showNewUserDialog(this, "https://files.example/" + data.getDetail().getImg());
        }
    }

    /**
     * Decides a back press from index data: if BackHandlerHelper does not take the press, a
     * showWithdrawal answer keeps later presses going to the server and opens the exit dialog;
     * otherwise the flag is set so later presses exit locally by double back.
     */
    private void handleIndexData(IndexV3Data data) {
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (data.getShowWithdrawal()) {
                this.withdrawalHidden = false;
                // The dialog is shown when none has been created yet or the existing one is not
                // showing, so repeated back presses never open it again on top of a visible one.
                if (ExitDialog.INSTANCE.getDialog() == null) {
                    ExitDialog.INSTANCE.show(this, data);
                } else if (!ExitDialog.INSTANCE.getDialog().isShowing()) {
                    ExitDialog.INSTANCE.show(this, data);
                }
            } else {
                this.withdrawalHidden = true;
                ActivityStack.getInstance().exitOnDoubleBack(this);
            }
        }
    }

    @Override
    public void initViews() {
        // Looks up the views, turns every non-null provider into a fragment, maps navigation items
        // to fragments, and only then sets the click listeners and the first tab, so fragmentList
        // exists before any tap can index it.
        StatusBarUtils.INSTANCE.transparencyBar(this, true);
        // The casts expect these ids to exist in activity_main_cp with these view types; a missing
        // id leaves the field null and fails at first use.
        navigationLayout = (FreedomBottomLinearLayout) findViewById(R.id.cp_navigation);
        withdrawLayout = (LinearLayout) findViewById(R.id.ll_dialog_withdraw);
        withdrawTipsView = (TextView) findViewById(R.id.tv_dialog_tips);
        withdrawTextView = (TextView) findViewById(R.id.tv_dialog_withdraw);
        // Each provider below is copied to a local and null-checked; a missing provider leaves its
        // fragment field null, which becomes a null fragmentList entry that switchFragment refuses
        // to show.
        CollectProvider collectProvider = cookingHomeFragment;
        if (collectProvider != null) {
            // getFragment is called once per provider here; the fragment it returns is kept and
            // reused for every later switch to its tab.
            cpFragment = collectProvider.getFragment();
        }
        NewsService newsService = newsHomeFragment;
        if (newsService != null) {
            newsFragment = newsService.getFragment();
        }
        // One video provider supplies two fragments: the horizontal one for VIDEO_HORIZONTAL_1 and
        // the full-screen one for VIDEO_FULL_SCREEN_VERTICAL_1.
        VideoService videoService = videoDetailsFragment;
        if (videoService != null) {
            videoFragment = videoService.getHorizontalFragment();
        }
        VideoService videoService2 = videoDetailsFragment;
        if (videoService2 != null) {
            videoFullScreenFragment = videoService2.getFullScreenFragment();
        }
        TaskCenterService taskCenterService = taskCenterFragment;
        if (taskCenterService != null) {
            taskCenterCachedFragment = taskCenterService.getFragment();
        }
        TaskCenterService taskCenterService2 = taskCenterFragment2;
        if (taskCenterService2 != null) {
            taskCenterCachedFragment2 = taskCenterService2.getFragment();
        }
        TaskCenterService taskCenterService3 = taskCenterFragment3;
        if (taskCenterService3 != null) {
            taskCenterCachedFragment3 = taskCenterService3.getFragment();
        }
        TaskCenterService taskCenterService4 = taskCenterFragment4;
        if (taskCenterService4 != null) {
            taskCenterCachedFragment4 = taskCenterService4.getFragment();
        }
        // The mine providers pair up by suffix: mineFragment to mineCachedFragment, mineFragment2
        // to mineCachedFragment2, then 5, 6 and 7 further down, each a separate getFragment call.
        MineService mineService = mineFragment;
        if (mineService != null) {
            mineCachedFragment = mineService.getFragment();
        }
        MineService mineService2 = mineFragment2;
        if (mineService2 != null) {
            mineCachedFragment2 = mineService2.getFragment();
        }
        CrowdsourcingService crowdsourcingService = findyrFragment;
        if (crowdsourcingService != null) {
            findyrCachedFragment = crowdsourcingService.getFragment();
        }
        WebMineService webMineService = webMine1Fragment;
        if (webMineService != null) {
            webMine1CachedFragment = webMineService.getFragment();
        }
        WebMineService webMineService2 = webMine2Fragment;
        if (webMineService2 != null) {
            webMine2CachedFragment = webMineService2.getFragment();
        }
        WebMessageService webMessageService = webMessage1Fragment;
        if (webMessageService != null) {
            webMessage1CachedFragment = webMessageService.getFragment();
        }
        WebMessageService webMessageService2 = webMessage2Fragment;
        if (webMessageService2 != null) {
            webMessage2CachedFragment = webMessageService2.getFragment();
        }
        WebArticleService webArticleService = webArticleFragment;
        if (webArticleService != null) {
            webArticleCachedFragment = webArticleService.getFragment();
        }
        WebCircleService webCircleService = webCircleFragment;
        if (webCircleService != null) {
            webCircleCachedFragment = webCircleService.getFragment();
        }
        MineService mineService3 = mineFragment5;
        if (mineService3 != null) {
            mineCachedFragment5 = mineService3.getFragment();
        }
        MineService mineService4 = mineFragment6;
        if (mineService4 != null) {
            mineCachedFragment6 = mineService4.getFragment();
        }
        MineService mineService5 = mineFragment7;
        if (mineService5 != null) {
            mineCachedFragment7 = mineService5.getFragment();
        }
        MineService mineService6 = mineZbFragment;
        if (mineService6 != null) {
            mineZbCachedFragment = mineService6.getFragment();
        }
        JokeService jokeService = jokeFragment;
        if (jokeService != null) {
            jokeCachedFragment = jokeService.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService = bellsHomeFragment;
        if (bellsService != null) {
            bellsHomeCachedFragment = bellsService.getFragment();
        }
        WallpaperService wallpaperService = wallpaperFragment;
        if (wallpaperService != null) {
            wallpaperCachedFragment = wallpaperService.getFragment();
        }
        CookingClassifyService cookingClassifyService = cookingClassifyFragment;
        if (cookingClassifyService != null) {
            cookingClassifyCachedFragment = cookingClassifyService.getFragment();
        }
        CalendarService calendarService = calendarHomeFragment;
        if (calendarService != null) {
            calendarHomeCachedFragment = calendarService.getFragment();
        }
        CalendarService calendarService2 = almanacHomeFragment;
        if (calendarService2 != null) {
            almanacHomeCachedFragment = calendarService2.getFragment();
        }
        BoxService boxService = boxHomeFragment;
        if (boxService != null) {
            boxHomeCachedFragment = boxService.getFragment();
        }
        // Read after the calendar and box providers although its field sits next to bibleFragment;
        // within this method each block only assigns its own field, so the order of blocks does
        // not change the result.
        CrowdsourcingService crowdsourcingService2 = crowdsourcingFragment;
        if (crowdsourcingService2 != null) {
            crowdsourcingCachedFragment = crowdsourcingService2.getFragment();
        }
        BibleService bibleService = bibleFragment;
        if (bibleService != null) {
            bibleCachedFragment = bibleService.getFragment();
        }
        SleepService sleepService = sleepMainFragment;
        if (sleepService != null) {
            sleepMainCachedFragment = sleepService.getFragment();
        }
        SleepService sleepService2 = sleepPictureFragment;
        if (sleepService2 != null) {
            sleepPictureCachedFragment = sleepService2.getFragment();
        }
        SleepService sleepService3 = sleepArticleFragment;
        if (sleepService3 != null) {
            sleepArticleCachedFragment = sleepService3.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService2 = bellsHomeMain1Fragment;
        if (bellsService2 != null) {
            bellsHomeMain1CachedFragment = bellsService2.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService3 = bellsFmMainFragment;
        if (bellsService3 != null) {
            bellsFmMainCachedFragment = bellsService3.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService4 = bellsClassifyFragment;
        if (bellsService4 != null) {
            bellsClassifyCachedFragment = bellsService4.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService5 = bells2MainFragment;
        if (bellsService5 != null) {
            bells2MainCachedFragment = bellsService5.getFragment();
        }
        com.zaltavia.frame.common.provider.BellsService bellsService6 = bells2RankFragment;
        if (bellsService6 != null) {
            bells2RankCachedFragment = bellsService6.getFragment();
        }
        WallpaperService wallpaperService2 = wallpaper2HomeFragment;
        if (wallpaperService2 != null) {
            wallpaper2HomeCachedFragment = wallpaperService2.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService = eCommerceFragment;
        if (eCommerceService != null) {
            eCommerceCachedFragment = eCommerceService.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService2 = eCommerceClassifyFragment;
        if (eCommerceService2 != null) {
            eCommerceClassifyCachedFragment = eCommerceService2.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService3 = eCommerceEventPrefectureFragment;
        if (eCommerceService3 != null) {
            eCommerceEventCachedFragment = eCommerceService3.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService4 = eCommerceMineFragment;
        if (eCommerceService4 != null) {
            eCommerceMineCachedFragment = eCommerceService4.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService5 = eCommerce1MainFragment;
        if (eCommerceService5 != null) {
            eCommerce1MainCachedFragment = eCommerceService5.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService6 = eCommerce1InfantFragment;
        if (eCommerceService6 != null) {
            eCommerce1InfantCachedFragment = eCommerceService6.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService7 = eCommerce1EventPrefectureFragment;
        if (eCommerceService7 != null) {
            eCommerce1EventCachedFragment = eCommerceService7.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService8 = eCommerce1MineFragment;
        if (eCommerceService8 != null) {
            eCommerce1MineCachedFragment = eCommerceService8.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService9 = petHomeFragment;
        if (eCommerceService9 != null) {
            petHomeCachedFragment = eCommerceService9.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService10 = petClassroomFragment;
        if (eCommerceService10 != null) {
            petClassroomCachedFragment = eCommerceService10.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService11 = petStoreFragment;
        if (eCommerceService11 != null) {
            petStoreCachedFragment = eCommerceService11.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService12 = petWallpaperFragment;
        if (eCommerceService12 != null) {
            petWallpaperCachedFragment = eCommerceService12.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService13 = petMineFragment;
        if (eCommerceService13 != null) {
            petMineCachedFragment = eCommerceService13.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService14 = manClothesMainFragment;
        if (eCommerceService14 != null) {
            manClothesMainCachedFragment = eCommerceService14.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService15 = manClothesCounselorFragment;
        if (eCommerceService15 != null) {
            manClothesCounselorCachedFragment = eCommerceService15.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService16 = manClothesStoreFragment;
        if (eCommerceService16 != null) {
            manClothesStoreCachedFragment = eCommerceService16.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService17 = manClothesClassifyFragment;
        if (eCommerceService17 != null) {
            manClothesClassifyCachedFragment = eCommerceService17.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService18 = manClothesMineFragment;
        if (eCommerceService18 != null) {
            manClothesMineCachedFragment = eCommerceService18.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService19 = partTimeHomeFragment;
        if (eCommerceService19 != null) {
            partTimeHomeCachedFragment = eCommerceService19.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService20 = partTimeAvocationFragment;
        if (eCommerceService20 != null) {
            partTimeAvocationCachedFragment = eCommerceService20.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService21 = partTimePrivateLetterFragment;
        if (eCommerceService21 != null) {
            partTimePrivateLetterCachedFragment = eCommerceService21.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService22 = partTimeMineFragment;
        if (eCommerceService22 != null) {
            partTimeMineCachedFragment = eCommerceService22.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService23 = microMallHomeFragment;
        if (eCommerceService23 != null) {
            microMallHomeCachedFragment = eCommerceService23.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService24 = businessCardFragment;
        if (eCommerceService24 != null) {
            businessCardCachedFragment = eCommerceService24.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService25 = microMallEnterFragment;
        if (eCommerceService25 != null) {
            microMallEnterCachedFragment = eCommerceService25.getFragment();
        }
        com.zaltavia.frame.common.provider.ECommerceService eCommerceService26 = microMallMineFragment;
        if (eCommerceService26 != null) {
            microMallMineCachedFragment = eCommerceService26.getFragment();
        }
        // The task home fragment comes from SDKManager with a callback that receives the tapped
        // task type position, which onZbTaskTypeClick handles.
        makeMoneyZbFragment = SDKManager.get().createAsoTaskHomeFragment(position -> onZbTaskTypeClick(position));
        // The SDK hands its VIP orders (worker and employer VIP pages) back to the app, which pays them.
        SDKManager.get().moduleCallback = order -> payZbOrder(order);
        // A fresh list on every initViews call; entries are appended in navigation item order, one
        // for each item whose master id has a branch below.
        this.fragmentList = new ArrayList<>();
        List<NavigationData.Item> items = navigationLayout.getItems();
        for (int i2 = 0; i2 < items.size(); i2++) {
            // The item's master id is compared, not its id, and branches are tried in order so the
            // first match wins; an item whose master id has no branch adds nothing.
            if (items.get(i2).getMaster_id() == PageType.VIDEO_HORIZONTAL_1.id) {
                this.fragmentList.add(this.videoFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CP_1.id) {
                this.fragmentList.add(this.cpFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_1.id) {
                this.fragmentList.add(this.mineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_2.id) {
                this.fragmentList.add(this.mineCachedFragment2);
            } else if (items.get(i2).getMaster_id() == PageType.TASK_CENTER_1.id) {
                this.fragmentList.add(this.taskCenterCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.TASK_CENTER_2.id) {
                this.fragmentList.add(this.taskCenterCachedFragment2);
            } else if (items.get(i2).getMaster_id() == PageType.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
                this.fragmentList.add(this.videoFullScreenFragment);
            } else if (items.get(i2).getMaster_id() == PageType.NEWS_INFORMATION.id) {
                this.fragmentList.add(this.newsFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAKE_MONEY_1.id) {
                this.fragmentList.add(this.findyrCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_MINE_1.id) {
                this.fragmentList.add(this.webMine1CachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_MINE_2.id) {
                this.fragmentList.add(this.webMine2CachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_MSG_1.id) {
                this.fragmentList.add(this.webMessage1CachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_MSG_2.id) {
                this.fragmentList.add(this.webMessage2CachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_ARTICLE.id) {
                this.fragmentList.add(this.webArticleCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WEB_CIRCLE.id) {
                this.fragmentList.add(this.webCircleCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_5.id) {
                this.fragmentList.add(this.mineCachedFragment5);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_6.id) {
                this.fragmentList.add(this.mineCachedFragment6);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_7.id) {
                this.fragmentList.add(this.mineCachedFragment7);
            } else if (items.get(i2).getMaster_id() == PageType.PERSONAL_CENTER_ZB.id) {
                this.fragmentList.add(this.mineZbCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.JOKE_1.id) {
                this.fragmentList.add(this.jokeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_1.id) {
                this.fragmentList.add(this.bellsHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.WALLPAPER_1.id) {
                this.fragmentList.add(this.wallpaperCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CP_CLASSIFY.id) {
                this.fragmentList.add(this.cookingClassifyCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CALENDAR_1.id) {
                this.fragmentList.add(this.calendarHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CALENDAR_2.id) {
                this.fragmentList.add(this.almanacHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CALENDAR_3.id) {
                this.fragmentList.add(this.boxHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BIBLE_1.id) {
                this.fragmentList.add(this.bibleCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BIBLE_2.id
                    || items.get(i2).getMaster_id() == PageType.BIBLE_3.id
                    || items.get(i2).getMaster_id() == PageType.DELIGOU_1.id
                    || items.get(i2).getMaster_id() == PageType.DELIGOU_2.id
                    || items.get(i2).getMaster_id() == PageType.DELIGOU_3.id) {
                // these page types have no fragment; a null entry keeps later tab positions aligned
                this.fragmentList.add(null);
            } else if (items.get(i2).getMaster_id() == PageType.SLEEP_1.id) {
                this.fragmentList.add(this.sleepMainCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.SLEEP_2.id) {
                this.fragmentList.add(this.sleepPictureCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.SLEEP_3.id) {
                this.fragmentList.add(this.sleepArticleCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.CROWDSOURING.id) {
                this.fragmentList.add(this.crowdsourcingCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_1_FIND.id) {
                this.fragmentList.add(this.bellsHomeMain1CachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_1_FM.id) {
                this.fragmentList.add(this.bellsFmMainCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_1_CLASSIFY.id) {
                this.fragmentList.add(this.bellsClassifyCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_2_MAIN.id) {
                this.fragmentList.add(this.bells2MainCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_2_RANK.id) {
                this.fragmentList.add(this.bells2RankCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.BELL_2_WALLPAPER.id) {
                this.fragmentList.add(this.wallpaper2HomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_1_MAIN.id) {
                this.fragmentList.add(this.eCommerceCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_1_CLASSIFY.id) {
                this.fragmentList.add(this.eCommerceClassifyCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_1_ACTIVITY.id) {
                this.fragmentList.add(this.eCommerceEventCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_1_MINE.id) {
                this.fragmentList.add(this.eCommerceMineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_2_BUY.id) {
                this.fragmentList.add(this.eCommerce1MainCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_2_HALF.id) {
                this.fragmentList.add(this.eCommerce1InfantCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_2_LIST.id) {
                this.fragmentList.add(this.eCommerce1EventCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.DISCOUNT_2_MINE.id) {
                this.fragmentList.add(this.eCommerce1MineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PET_MAIN.id) {
                this.fragmentList.add(this.petHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PET_CLASSROOM.id) {
                this.fragmentList.add(this.petClassroomCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PET_SHOPPING.id) {
                this.fragmentList.add(this.petStoreCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PET_WALLPAPER.id) {
                this.fragmentList.add(this.petWallpaperCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.PET_MINE.id) {
                this.fragmentList.add(this.petMineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAN_CLOTHES_MAIN.id) {
                this.fragmentList.add(this.manClothesMainCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAN_CLOTHES_COUNSELOR.id) {
                this.fragmentList.add(this.manClothesCounselorCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAN_CLOTHES_STORE.id) {
                this.fragmentList.add(this.manClothesStoreCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAN_CLOTHES_CLASSIFY.id) {
                this.fragmentList.add(this.manClothesClassifyCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.MAN_CLOTHES_MINE.id) {
                this.fragmentList.add(this.manClothesMineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.AVOCATION_MAIN.id) {
                this.fragmentList.add(this.partTimeHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.AVOCATION_START_BUSINESS.id) {
                this.fragmentList.add(this.partTimeAvocationCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.AVOCATION_PRIVATE_LETTER.id) {
                this.fragmentList.add(this.partTimePrivateLetterCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.AVOCATION_MINE.id) {
                this.fragmentList.add(this.partTimeMineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.GOODS_MAIN.id) {
                this.fragmentList.add(this.microMallHomeCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.GOODS_BUSINESS_CARD.id) {
                this.fragmentList.add(this.businessCardCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.GOODS_ENTER.id) {
                this.fragmentList.add(this.microMallEnterCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.GOODS_MINE.id) {
                this.fragmentList.add(this.microMallMineCachedFragment);
            } else if (items.get(i2).getMaster_id() == PageType.TASK_CENTER_3.id) {
                this.fragmentList.add(this.taskCenterCachedFragment3);
            } else if (items.get(i2).getMaster_id() == PageType.MAKE_MONEY_ZB.id) {
                // The SDK fragment is added like the provider fragments; it is null here only if
                // createAsoTaskHomeFragment returned null.
                this.fragmentList.add(this.makeMoneyZbFragment);
            } else if (items.get(i2).getMaster_id() == PageType.TASK_CENTER_4.id) {
                this.fragmentList.add(this.taskCenterCachedFragment4);
            }
        }
        // Both listeners are set after fragmentList is built; the navigation callback passes the
        // tapped position.
        this.withdrawTextView.setOnClickListener(view -> onWithdrawClick(view));
        this.navigationLayout.setOnClickBottomListener((view, i3) -> onNavigationItemClick(view, i3));
        // On a fresh start only, selects the item whose id, not master id, equals the stored
        // first-open id; with the default 0 and no item of id 0, nothing is selected here, and if
        // several items match, the last one wins because the loop does not break.
        if (this.savedState == null) {
            int i = SPUtils.getInstance().get("key_config_navigation_first_open", 0).intValue();
            for (int i3 = 0; i3 < items.size(); i3++) {
                if (items.get(i3).getId() == i) {
                    navigationLayout.setSelectorPosition(i3);
                }
            }
        }
    }

    /**
     * Handles the SDK's task type position: 0, 1 and 2 open three task screens by path, 3 shows
     * the ad list, and any other position is ignored.
     */
    private static void onZbTaskTypeClick(int position) {
        if (position == 0) {
            RouterUtils.navigateTo("/moduleCoreFindyr/SearchTaskActivity");
        } else if (position == 1) {
            RouterUtils.navigateTo("/moduleCoreFindyr/ZqlTaskActivity");
        } else if (position == 2) {
            RouterUtils.navigateTo("/moduleCoreFindyr/DemoTaskActivity");
        } else if (position == 3) {
            DuoyouAdInitializer.INSTANCE.showAdList();
        }
    }

    /**
     * Pays a crowd order with WeChat pay: the crowd server's pay parameters for the order id, signed
     * as the app signs its crowd requests, go to WeChat through WxPaySubscriber; a refusal is toasted.
     */
    private static void payZbOrder(Zb_CreateOrderData order) {
        // The body is the JSON params with no extra fields, and the signature is the MD5 of that
        // JSON followed by its length, so a 40-character body is signed as MD5(json + "40").
        String json = RetrofitManagerZb.getInstance().getParamsZb(null);
        // The JSON media type comes from RetrofitManagerZb, the same manager whose Retrofit
        // instance sends the request.
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), json);
        // order.id is parsed as an int, so a non-numeric id throws NumberFormatException before
        // any request is sent; the response passes through RxAdapter's scheduler and exception
        // transformers before WxPaySubscriber handles it.
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService.class)
                .wechatPay(Integer.parseInt(order.id), MD5Coder.encode(json + json.length()), body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(new WxPaySubscriber());
    }

    /**
     * Opens the withdraw screen by route path and uses no activity state.
     */
    private static void onWithdrawClick(View v) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity");
    }

    /**
     * Reports the tapped page type, sets the status bar, then either runs the item's action or
     * switches tabs; the position indexes navigation items and is the same position switchFragment
     * receives.
     */
    private void onNavigationItemClick(View view, int position) {
        // values() returns a new array on each call, and the loop walks it in declaration order.
        PageType[] commentPointsCount = PageType.values();
        for (PageType item : commentPointsCount) {
            System.out.println(item + ", ordinal " + item.ordinal());
            // Reports only the first PageType whose id matches the item's master id; with no match
            // nothing is reported and the method still continues.
            if (navigationLayout.getItems().get(position).getMaster_id() == item.id) {
                EventReporter.StatisticsSender.report("点击主页面\"" + item.name + "\",页面ID\"" + item.id + "\"；");
                break;
            }
        }
        StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
        boolean z = false;
        // The second argument is false only for the full-screen vertical video tab and true for
        // every other tab.
        if (navigationLayout.getItems().get(position).getMaster_id() != PageType.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
            z = true;
        }
        statusBarUtils.transparencyBar(this, z);
        // An item with status 2 runs ActionRouter with its salve id instead of switching
        // fragments, so currentPosition stays unchanged.
        if (navigationLayout.getItems().get(position).getStatus() == 2) {
            ActionRouter.INSTANCE.handleAction(navigationLayout.getItems().get(position).getSalve_id());
        } else {
            // The position must index fragmentList; switchFragment returns early for an
            // out-of-range or null entry.
            switchFragment(position);
        }
    }

    /**
     * Called from onCreate; it starts the chain that observeViewModel continues with the new-user
     * package check.
     */
    @Override
    public void refreshPage() {
        this.viewModel.checkVersionUpdate();
    }

    /**
     * Three paths, none calling super.onBackPressed: with the is_skin preference true the press
     * goes to BackHandlerHelper then double-back exit; otherwise, while withdrawalHidden is false,
     * the press only requests index data and handleIndexData decides; once it is true, local
     * handling is used again.
     */
    @Override
    public void onBackPressed() {
        if (SPUtils.getInstance().get("is_skin", false).booleanValue()) {
            if (!BackHandlerHelper.handleBackPress(this)) {
                ActivityStack.getInstance().exitOnDoubleBack(this);
            }
        } else if (!this.withdrawalHidden.booleanValue()) {
            ((MainViewModel) this.viewModel).loadIndexData();
        } else if (!BackHandlerHelper.handleBackPress(this)) {
            ActivityStack.getInstance().exitOnDoubleBack(this);
        }
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getTitleBarColor() {
        return 0;
    }

    /**
     * Saves the tab index so onRestoreInstanceState can switch back to it after recreation.
     */
    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("last_position", this.currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 when the key is missing, so the first tab is restored then; the switch
        // runs with to equal to currentPosition, which re-adds the fragment only if the manager
        // did not already restore it under its tag.
        this.currentPosition = savedInstanceState.getInt("last_position");
        switchFragment(this.currentPosition);
    }

    /**
     * Shows the fragment at a tab position inside frame_content and tags each one "fragment" plus
     * its position, so a later switch finds it again instead of adding it twice.
     */
    private void switchFragment(int to) {
        // A tab whose module has no provider (null fragment) is not switched to.
        if (to >= this.fragmentList.size() || this.fragmentList.get(to) == null) return;
        // A new transaction on each call; the hide, add and show below are applied together by the
        // single commit at the end.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Worked case: going from position 0 to 2 for the first time hides fragment0 and adds
        // fragmentList.get(2) as fragment2; going back to 0 later hides fragment2 and shows the
        // existing fragment0.
        this.currentFragment = fragmentManager.findFragmentByTag("fragment" + to);
        this.previousFragment = fragmentManager.findFragmentByTag("fragment" + this.currentPosition);
        // When the previous tag is not found, as on the very first switch, nothing is hidden.
        if (to != this.currentPosition && this.previousFragment != null) {
            transaction.hide(this.previousFragment);
        }
        // For a new position, a fragment already added under its tag is shown again with its
        // state, while one not yet added is taken from fragmentList and added.
        if (to != this.currentPosition) {
            Fragment fragment = this.currentFragment;
            if (fragment == null || !fragment.isAdded()) {
                this.currentFragment = this.fragmentList.get(to);
                transaction.add(R.id.frame_content, this.currentFragment, "fragment" + to);
            } else {
                transaction.show(this.currentFragment);
            }
        }
        // Switching to the position that is already current, as on first selection or after a
        // restore, adds the fragment only if it is not yet added; otherwise the transaction stays
        // empty.
        if (to == this.currentPosition) {
            Fragment fragment2 = this.currentFragment;
            if (fragment2 == null || !fragment2.isAdded()) {
                this.currentFragment = this.fragmentList.get(to);
                transaction.add(R.id.frame_content, this.currentFragment, "fragment" + to);
            }
        }
        // commitAllowingStateLoss commits even after the state has been saved, where commit would
        // throw IllegalStateException; a change made then can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
        // Updated only after the commit is queued, so the tag lookups above still used the old
        // position as the previous one.
        this.currentPosition = to;
    }

    /**
     * EventBus delivers this on the main thread, which the view and selection updates below need;
     * each code is checked separately, and every tab search picks the first matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Object> message) {
        // Code 2001 selects the first full-screen vertical video item; without such an item the
        // selection stays as it is.
        if (message.getCode() == 2001) {
            for (int i = 0; i < navigationLayout.getItems().size(); i++) {
                if (navigationLayout.getItems().get(i).getMaster_id() == PageType.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
                    navigationLayout.setSelectorPosition(i);
                    break;
                }
            }
        }
        // 3001 accepts either task center variant, and 3000 below accepts either personal center
        // variant, whichever comes first in item order.
        if (message.getCode() == 3001) {
            for (int i2 = 0; i2 < navigationLayout.getItems().size(); i2++) {
                if (navigationLayout.getItems().get(i2).getMaster_id() == PageType.TASK_CENTER_1.id || navigationLayout.getItems().get(i2).getMaster_id() == PageType.TASK_CENTER_2.id) {
                    navigationLayout.setSelectorPosition(i2);
                    break;
                }
            }
        }
        if (message.getCode() == 3000) {
            for (int i3 = 0; i3 < navigationLayout.getItems().size(); i3++) {
                if (navigationLayout.getItems().get(i3).getMaster_id() == PageType.PERSONAL_CENTER_1.id || navigationLayout.getItems().get(i3).getMaster_id() == PageType.PERSONAL_CENTER_2.id) {
                    navigationLayout.setSelectorPosition(i3);
                    break;
                }
            }
        }
        // 6000 selects the MAKE_MONEY_1 item, the tab backed by findyrCachedFragment.
        if (message.getCode() == 6000) {
            for (int i4 = 0; i4 < navigationLayout.getItems().size(); i4++) {
                if (navigationLayout.getItems().get(i4).getMaster_id() == PageType.MAKE_MONEY_1.id) {
                    navigationLayout.setSelectorPosition(i4);
                    break;
                }
            }
        }
        if (message.getCode() == 1004) {
            // 1004 signs and sends the index request the way payZbOrder signs its request, with
            // the MD5 of the JSON followed by its length, but through RetrofitManager instead of
            // RetrofitManagerZb.
            CommonService apiService = RetrofitManager.getInstance().getCommonService();
            String json = RetrofitManager.getInstance().getParams(null);
            // The same JSON string from getParams(null) is both sent as the body and hashed for
            // the signature.
            RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json);
            // The observer overrides only onNext; errors and completion are left to BaseObserver.
            apiService.getIndexV4(MD5Coder.encode(json + json.length()), body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(new BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onNext(RespDTO<BusDataDTO<IndexV3Data>> value) {
                    // When the first-group withdraw flag is set, the amount goes into the tips
                    // text and the banner is animated; otherwise the banner is hidden, and the
                    // return keeps the two outcomes apart.
                    if (value.data.getBusData().getShowFirstGroupWithdraw()) {
                        // The amount is put into the text exactly as the server returned it, with
                        // no formatting.
                        MainActivity.this.withdrawTipsView.setText("@你，有一笔" + value.data.getBusData().getFirstGroupWithdrawAmount() + "元的款，还未提现");
                        MainActivity mainActivity = MainActivity.this;
                        mainActivity.animateBanner(mainActivity.withdrawLayout);
                        return;
                    }
                    // GONE also removes the banner from layout until animateBanner makes it
                    // visible again.
                    MainActivity.this.withdrawLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Slides the banner in from above and hides it later: hidden moves it 500 pixels up in 10 ms,
     * its end starts show, which makes it visible and brings it back to 0 over 4000 ms, and show's
     * end hides it 5000 ms later, about nine seconds in all.
     */
    private void animateBanner(final LinearLayout layout) {
        // translationY is in pixels, so -500 moves the banner up by 500 pixels whatever the screen
        // density.
        final ObjectAnimator hidden = ObjectAnimator.ofFloat(layout, "translationY", -500.0f);
        final ObjectAnimator show = ObjectAnimator.ofFloat(layout, "translationY", 0.0f);
        hidden.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining from hidden's end keeps show from starting while the banner is still
                // being moved up.
                show.start();
            }
        });
        show.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when show starts, after the 10 ms move up, so the banner
                // appears above its place and slides down instead of appearing in place.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hide the banner again five seconds after it slid in
                HandlerCompat.postDelayed(new Handler(Looper.getMainLooper()), () -> layout.setVisibility(View.GONE), 0, 5000);
            }
        });
        // 10 ms makes the move up nearly instant, while show's 4000 ms is the visible slide.
        hidden.setDuration(10);
        show.setDuration(4000L);
        // Only hidden is started here; show is started from hidden's end listener.
        hidden.start();
    }
}
