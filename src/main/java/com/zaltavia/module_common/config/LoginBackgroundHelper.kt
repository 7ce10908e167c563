/*
 * Picks the login screen's background and button images from a string id and loads both into the
 * given ImageViews with Glide. The one method compares the id with SystemEnum ids from top to
 * bottom and runs two Glide loads in the first branch that matches, one load per view. An id that
 * matches no branch falls through to else. Nothing is kept between calls, so a later call with
 * another id simply starts new loads into the same views.
 */
package com.zaltavia.module_common.config

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R

/**
 * Stateless holder, so calling it through instance or directly on the object gives the same
 * result.
 */
object LoginBackgroundHelper {
    /** The object itself, for callers that reach it through an instance. */
    val instance: LoginBackgroundHelper get() = this

    /**
     * Matching is exact string equality, so an id that differs in case or spacing lands in else.
     * Glide binds each load to the view passed to with() and loads it on its own, so the
     * background and the button may appear in either order.
     */
    fun setLoginImages(id: String, iv_bg: ImageView, iv_btn: ImageView) {
        when (id) {
            // Two ids share one image pair here, as ZQB and ZQBOPPO do further down.
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> {
                Glide.with(iv_bg).load(R.mipmap.kkz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.kkz_login_btn).into(iv_btn)
            }
            SystemEnum.YWZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.ywz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.ywz_login_btn).into(iv_btn)
            }
            SystemEnum.YYQ.id -> {
                Glide.with(iv_bg).load(R.mipmap.yyq_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yyq_login_btn).into(iv_btn)
            }
            SystemEnum.YK.id -> {
                Glide.with(iv_bg).load(R.mipmap.yk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yk_login_btn).into(iv_btn)
            }
            SystemEnum.YZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.yz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yz_login_btn).into(iv_btn)
            }
            SystemEnum.ZQB.id, SystemEnum.ZQBOPPO.id -> {
                Glide.with(iv_bg).load(R.mipmap.zqb_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqb_login_btn).into(iv_btn)
            }
            SystemEnum.XZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.xz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.xz_login_btn).into(iv_btn)
            }
            SystemEnum.TJZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.tjz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.tjz_login_btn).into(iv_btn)
            }
            SystemEnum.ZZB.id -> {
                Glide.with(iv_bg).load(R.mipmap.zzb_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zzb_login_btn).into(iv_btn)
            }
            SystemEnum.YW.id -> {
                Glide.with(iv_bg).load(R.mipmap.yw_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yw_login_btn).into(iv_btn)
            }
            SystemEnum.YXJL.id -> {
                Glide.with(iv_bg).load(R.mipmap.yxjl_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yxjl_login_btn).into(iv_btn)
            }
            // HBKD does not use its own named images: it gets the lsdd background with the pia1
            // button, which is the same pair that LDL gets.
            SystemEnum.HBKD.id -> {
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            SystemEnum.ZQK.id -> {
                Glide.with(iv_bg).load(R.mipmap.zqk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqk_login_btn).into(iv_btn)
            }
            // YXJL2 has its own background but reuses the yxjl button.
            SystemEnum.YXJL2.id -> {
                Glide.with(iv_bg).load(R.mipmap.yxjl2_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yxjl_login_btn).into(iv_btn)
            }
            // HBKD2 shows exactly the zqk pair that ZQK uses.
            SystemEnum.HBKD2.id -> {
                Glide.with(iv_bg).load(R.mipmap.zqk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqk_login_btn).into(iv_btn)
            }
            SystemEnum.LSDD.id -> {
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.lsdd_login_btn).into(iv_btn)
            }
            SystemEnum.PIA1.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia1_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            SystemEnum.LDL.id -> {
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            // PIA2 and PIA3 keep their own backgrounds but share the pia1 button.
            SystemEnum.PIA2.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia2_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            SystemEnum.PIA3.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia3_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            else -> {
                // Example: SystemEnum.CAIPU.id has no branch here, so it gets the pia3 background
                // and the pia1 button and looks the same as PIA3.
                Glide.with(iv_bg).load(R.mipmap.pia3_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
        }
    }
}
