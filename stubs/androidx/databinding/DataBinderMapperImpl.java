// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the databinding compiler normally
// generates for the application: the MergedDataBinderMapper DataBindingUtil asks. It registers the project's
// per-module mappers (<module package>.DataBinderMapperImpl) by class name; modules without bindings have no
// such class and are skipped. A module mapper lists its dependencies (collectDependencies) as usual.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_PACKAGES = {
            "com.zaltavia",
            "com.zaltavia.core.main",
            "com.zaltavia.frame.api",
            "com.zaltavia.frame.common",
            "com.zaltavia.view",
            "com.zaltavia.utils",
            "com.zaltavia.module_common",
            "com.zaltavia.module_db",
            "com.zaltavia.module_share",
            "com.zaltavia.module_bugly",
            "com.zaltavia.module_ad",
            "com.zaltavia.module_task",
            "com.zaltavia.module_mine",
            "com.zaltavia.module_findyr",
            "com.zaltavia.module_invitation",
            "com.zaltavia.module_login",
            "com.zaltavia.module_withdraw",
            "com.zaltavia.module_earn_health",
            "com.zaltavia.module_ggl",
            "com.zaltavia.game_turntable",
            "com.zaltavia.game_guess_idiom",
            "com.zaltavia.game_debris",
            "com.zaltavia.game_card",
            "com.zaltavia.module_news",
            "com.zaltavia.module_video",
            "com.zaltavia.module_caipu",
            "com.zaltavia.module_bells",
            "com.zaltavia.module_e_commerce",
            "com.zaltavia.module_man_clothes",
            "com.zaltavia.module_micro_mall",
            "com.zaltavia.module_part_time",
            "com.zaltavia.module_pet",
            "com.zaltavia.module_bible",
            "com.zaltavia.module_box",
            "com.zaltavia.module_calendar",
            "com.zaltavia.module_joke",
            "com.zaltavia.module_sleep",
            "com.zaltavia.module_wallpaper",
    };

    DataBinderMapperImpl() {
        for (String pkg : MODULE_PACKAGES) {
            addMapper(pkg + ".DataBinderMapperImpl");
        }
    }
}
