/*
 * Picks a splash image from a string product id and shows it, either by loading it into an
 * ImageView through Glide or by setting it as the activity window's background. Both methods are
 * stateless string switches over SystemEnum ids, and the caller decides which one to use. They do
 * not share the same id set: the window method also covers a second group of ids and gives ZQBOPPO
 * its own image, which the ImageView method does not.
 */
package com.zaltavia.module_common.config

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import android.widget.ImageView

/**
 * Declared as a Kotlin object, so it is a single stateless instance whose methods can be called
 * directly on SplashIconLoader.
 */
object SplashIconLoader {
    /**
     * Only iv receives an image. The id is compared against SystemEnum ids to choose the mipmap,
     * and ZQB is the one id that yields zqb_main_icon_splash. Every other id, known or not, yields
     * cp_main_icon_splash.
     */
    fun loadSplashIcon(id: String, iv_icon: ImageView, iv: ImageView) {
        // A Kotlin when on a String compares with equals and takes the first branch that matches.
        // If two SystemEnum entries had the same id string, only the earlier branch would run.
        when (id) {
            // Glide.with(iv) ties the request to the lifecycle of the view's host, and into(iv)
            // replaces any earlier Glide load still pending on that view. Repeated calls therefore
            // leave only the last image.
            SystemEnum.CAIPU.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            // Two enum entries share one branch through the comma list. Their results do not
            // differ from the neighbouring branches.
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YWZ.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YYQ.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YK.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YZ.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            // This is the only branch in this method that loads the zqb image. Renaming or
            // removing ZQB.id would send that id to the else branch and give it the cp image.
            SystemEnum.ZQB.id -> Glide.with(iv)
                .load(R.mipmap.zqb_main_icon_splash)
                .into(iv)
            SystemEnum.XZ.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.TJZ.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.ZZB.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YW.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YXJL.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.HBKD.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.ZQK.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.YXJL2.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.HBKD2.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.LSDD.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.PIA1.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.LDL.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.PIA2.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            SystemEnum.PIA3.id -> Glide.with(iv)
                .load(R.mipmap.cp_main_icon_splash)
                .into(iv)
            else -> {
                // Any unmatched id lands here, including ZQBOPPO and the whole splash1–5 group
                // handled by setWindowBackground, so they all load cp_main_icon_splash instead of
                // their window images.
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
        }
    }

    // Ids without a branch leave the window background unchanged.
    fun setWindowBackground(activity: FragmentActivity, id: String) {
        // The when is used as a statement with no else branch, so an unmatched id does nothing.
        // setBackgroundResource changes a view, so the call must run on the thread that owns the
        // activity's views.
        when (id) {
            // This first block lists the same ids as loadSplashIcon and uses the same images: cp
            // for all of them except ZQB.
            SystemEnum.CAIPU.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YWZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YYQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YK.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            // ZQB gets zqb_main_icon_splash here too, so it stays consistent with loadSplashIcon.
            SystemEnum.ZQB.id -> activity.window.decorView.setBackgroundResource(R.mipmap.zqb_main_icon_splash)
            SystemEnum.XZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.TJZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.ZZB.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YW.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YXJL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.HBKD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.ZQK.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.YXJL2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.HBKD2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.LSDD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.PIA1.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.LDL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.PIA2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            SystemEnum.PIA3.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)

            // The 24 ids from here through QJZ cycle through main_icon_splash1 to 5 in listing
            // order. The image number is the position in this block modulo 5, plus 1. For example,
            // WIFIMMQ at position 0 gets 1, and QJZ at position 23 gets 23 mod 5 + 1 = 4.
            SystemEnum.WIFIMMQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash1)
            SystemEnum.XKWY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash2)
            SystemEnum.XZMNQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash3)
            SystemEnum.XQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash4)
            SystemEnum.MLBBGL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash5)
            // The cycle starts over here, since position 5 gives 5 mod 5 + 1 = 1. Inserting an id
            // anywhere in this block does not shift the others, because each mapping is written
            // out explicitly.
            SystemEnum.JJXLD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash1)
            SystemEnum.JJLCG.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash2)
            SystemEnum.WIFIJSGJ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash3)
            SystemEnum.CNSLM.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash4)
            SystemEnum.MMY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash5)
            SystemEnum.KXZH.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash1)
            SystemEnum.SCZH.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash2)
            SystemEnum.RNMNQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash3)
            SystemEnum.HXDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash4)
            SystemEnum.JCXQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash5)
            // This is the start of the fourth round, position 15, which gives splash1 again.
            SystemEnum.BYDZZ3D.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash1)
            SystemEnum.BYDSJ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash2)
            SystemEnum.XQDS.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash3)
            SystemEnum.DTDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash4)
            SystemEnum.TTXXX.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash5)
            SystemEnum.PPBY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash1)
            SystemEnum.TTDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash2)
            SystemEnum.HCYTF.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash3)
            SystemEnum.QJZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.main_icon_splash4)
            // ZQBOPPO shows the same zqb image as ZQB, but only as a window background. In
            // loadSplashIcon it has no branch and falls to the cp image.
            SystemEnum.ZQBOPPO.id -> activity.window.decorView.setBackgroundResource(R.mipmap.zqb_main_icon_splash)
        }
    }
}
