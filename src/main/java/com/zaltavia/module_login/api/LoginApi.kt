package com.zaltavia.module_login.api

import c.a.ab
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData
import e.c.a_2
import e.c.i
import e.c.o
import okhttp3.RequestBody

/**
 * Each login call carries a sign value separately from the request body. The result wraps
 * LoginData in RespDTO.
 */
interface LoginApi {
    @o(a = "https://user.api.loginhost.example/login")
    fun login(@i(a = "sign") sign: String,
              @a_2 requestBody: RequestBody): ab<RespDTO<LoginData>>
}
