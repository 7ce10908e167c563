/*
 * Shows a menu of buttons; onClick2 compares the clicked view with each button in turn and sends
 * the router to that button's screen path.
 */
package com.zaltavia.module_e_commerce.ui

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

class E_CommerceMainAllActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_activity_main_all
    }

    /**
     * CheckResult is silenced for this method, since the navigation calls' return values are not
     * used.
     */
    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        // The when compares the clicked view by equality with each findViewById result, top to
        // bottom, and looks every button up again on each click; a view that matches none of them
        // does nothing.
        when (v) {
            // Buttons btn1 to btn7 open the first set of shop screens.
            findViewById<AppCompatButton>(R.id.btn1) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMainActivity")
            }
            //电商商品详情页
            findViewById<AppCompatButton>(R.id.btn2) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceDetailsActivity")
            }
            //搜索
            findViewById<AppCompatButton>(R.id.btn3) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceSearchActivity")
            }
            //分类
            findViewById<AppCompatButton>(R.id.btn4) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceClassfyActivity")
            }
            //活动专区
            findViewById<AppCompatButton>(R.id.btn5) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity")
            }
            //我的订单
            findViewById<AppCompatButton>(R.id.btn6) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
            }
            //我的收藏
            findViewById<AppCompatButton>(R.id.btn7) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")
            }
            //首页
            findViewById<AppCompatButton>(R.id.btn2_1) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_MainActivity")
            }
            //搜索
            findViewById<AppCompatButton>(R.id.btn2_3) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity")
            }
            findViewById<AppCompatButton>(R.id.btn2_4) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_InfantActivity")
            }
            //活动专区
            findViewById<AppCompatButton>(R.id.btn2_5) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity")
            }
            //我的订单
            findViewById<AppCompatButton>(R.id.btn2_6) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
            }
            //我的收藏
            findViewById<AppCompatButton>(R.id.btn2_7) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")
            }
            findViewById<AppCompatButton>(R.id.btn2_8) -> {
                RouterUtils.navigateTo("/moduleCoreE_Commerce/E_Commerce_1_MineActivity")
            }
        }
    }

    /**
     * Opts out of the toolbar. The screen needs no view or data setup, so the two hooks below stay
     * empty.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
