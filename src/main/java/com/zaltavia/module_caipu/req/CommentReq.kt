package com.zaltavia.module_caipu.req

/** Body of generalcommentinfo. */
data class CommentReq(val contentId: String, val threadId: String)
