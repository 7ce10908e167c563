package com.zaltavia.module_task.adapter

/** The task centre v2's name for the same adapter. */
typealias RecommendTaskAdapter2 = RecommendTaskAdapter
