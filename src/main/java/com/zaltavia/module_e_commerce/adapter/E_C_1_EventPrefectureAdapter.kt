package com.zaltavia.module_e_commerce.adapter

/** The shop v2's name for the event list adapter. */
typealias E_C_1_EventPrefectureAdapter = E_C_EventPrefectureAdapter
