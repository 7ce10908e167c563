package com.zaltavia.module_findyr.data

/** Completes the newbie task step stepId. */
data class CompleteStepREQ(val stepId: String)
