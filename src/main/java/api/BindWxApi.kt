/*
 * Declares a Retrofit endpoint whose call posts a raw request body with a sign header and emits
 * the server's RespDTO, its data left untyped as Any.
 */
package api

import com.zaltavia.frame.api.dto.RespDTO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Binds the user's WeChat account (BindWxReq) for withdrawals, as module_common's CommonApi does.
 */
interface BindWxApi {
    @POST("http://user.api.example/bindWechat")
    fun bindWx(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>
}
