/*
 * Exposes the recipe home module through the router as a CollectProvider. It hands out the home
 * fragment, a new empty HomeAdapter and an item decoration, and it sends a comment-info request.
 * loadCommentInfo keeps its subscription so that release can cancel it, so call release when the
 * owner is torn down.
 */
package com.zaltavia.module_caipu.provider

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.provider.CollectProvider
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.api.CaipuApi
import com.zaltavia.module_caipu.decoration.HomeItemDecoration
import com.zaltavia.module_caipu.fragment.HomeFragment
import com.zaltavia.module_caipu.req.CommentReq
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleCaipu/HomeFragment", name = "首页模块")
class HomeServiceImpl : CollectProvider {
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        return HomeFragment.newInstance()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return HomeAdapter(ArrayList())
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return HomeItemDecoration(2, DensityUtils.dp2px(8.0f))
    }

    private var disposable: Disposable? = null

    /**
     * 获取评论信息
     */
    override fun loadCommentInfo(context: Context, contentId: String, threadId: String) {
        val params = RetrofitManager.getInstance().getParams(CommentReq(contentId, threadId))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The sign hashes the same params string that forms the body, with its length appended as
        // text.
        val sign = MD5Coder.encode(params + params.length)
        val caipuApi = RetrofitManager.getInstance().create(
            CaipuApi::class.java
        )
        // The subscription is stored so that release can cancel a request that is still in flight.
        disposable = caipuApi.getCommentInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe({ }, { })
    }

    override fun release() {
        // Does nothing if no request has been made yet or the subscription is already disposed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
