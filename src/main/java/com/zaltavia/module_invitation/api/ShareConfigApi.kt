package com.zaltavia.module_invitation.api

import c.a.ab
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_invitation.data.ShareContentData
import e.c.a_2
import e.c.i
import e.c.o
import okhttp3.RequestBody

interface ShareConfigApi {
    @o(a = "http://user.api.app.example/config/share")
    fun fetchShareContent(@i(a = "sign") sign: String, @a_2 reqDTO: RequestBody): ab<RespDTO<ShareContentData>>
}
