package com.zaltavia.module_findyr.data

/** Asks for the CPA orders in one audit state: "0" auditing, "1" passed, "2" refused. */
data class MoguStatusREQ(val auditId: String)
