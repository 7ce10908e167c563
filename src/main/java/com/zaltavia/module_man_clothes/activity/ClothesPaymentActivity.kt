/*
 * Shows a confirm-order screen for one goods item and starts a WeChat payment for it. initView
 * reads the item passed in the launching intent under "obj" and shows its total price, so it must
 * run before the confirm button is pressed. A press first asks ShareHelper for WeChat
 * authorization. On success, the openid, the total and the item name become JSON params, which are
 * signed and posted through CommonService.pay. The response's busData is then handed to
 * WxPayHelper to open the payment.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WxPayBaseReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.WxPayHelper
import com.zaltavia.utils.bean.WxPayBaseData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import java.math.BigDecimal

/**
 * 确认订单
 */
class ClothesPaymentActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    /**
     * Set only in initView. Both the price label and the payment request force-unwrap it and its
     * vip_price and sum, so the extra must carry an item with both fields present.
     */
    var goodsData: ManClothesStoreGoodsDetailData.Data? = null

    override fun getViewModelClass(): Class<ClothesViewModel> = ClothesViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun getLayoutId(): Int = R.layout.activity_clothes_payment

    override fun getVariableId(): Int = 0

    override fun getTitleText(): String = "确认订单"

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        goodsData = intent.getSerializableExtra("obj") as ManClothesStoreGoodsDetailData.Data
        findViewById<TextView>(R.id.tv_price).text = "￥${BigDecimal(goodsData!!.vip_price!!.toString()).multiply(BigDecimal(goodsData!!.sum!!.toString())).toDouble()}"
    }

    override fun observeViewModel() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            ShareHelper.authorize(this@ClothesPaymentActivity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                    // Taken from the authorization result map; if the key is absent this is null
                    // and is still passed on to WxPayBaseReq.
                    val openId: String? = data["openid"]

                    // 原始数据
                    val json =
                        RetrofitManager.getInstance()
                            .getParams(
                                WxPayBaseReq(
                                    openId,
                                    BigDecimal(goodsData!!.vip_price!!.toString()).multiply(BigDecimal(goodsData!!.sum!!.toString())).toDouble().toString(),
                                    goodsData?.name
                                )
                            )

                    // 请求体
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)

                    // 签名
                    val sign = MD5Coder.encode(json + json.length)

                    // The sign sent with the body is the MD5 of the JSON text followed by its own
                    // character count; a 42-character json is hashed as json + "42". The amount
                    // inside that JSON is computed the same way as the displayed price, so the two
                    // match.
                    val wxPayCall =
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).pay(sign, body)


                    wxPayCall.compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<Any>() {
                            override fun onNext(o: Any) {
                                // The cast is checked only against RespDTO, because generic
                                // arguments are erased at runtime. A body of another shape fails
                                // later, when data.busData is read.
                                showPayResult(o as RespDTO<BusDataDTO<WxPayBaseData>>)
                            }

                            private fun showPayResult(t: RespDTO<BusDataDTO<WxPayBaseData>>) {
                                // Pays from whatever activity is on top of ActivityStack when the
                                // response arrives, which is not necessarily this screen.
                                WxPayHelper().pay(
                                    ActivityStack.getInstance().topActivity,
                                    t.data.busData
                                )

                            }
                        })
                }

                // Authorization errors and cancellation are ignored, so no payment request is made
                // and nothing is shown.
                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                }

            })
        }
    }
}
