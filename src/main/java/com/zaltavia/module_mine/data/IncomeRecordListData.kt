/*
 * Holds a list of income entries with a total count and a hasNext flag. Amounts and times stay
 * strings.
 */
package com.zaltavia.module_mine.data

data class IncomeRecordListData(
    val busData: java.util.ArrayList<Data>,
    val total: Int,
    val hasNext: Boolean
){
    data class Data(val amount: String, val created_at: String, val id: Int, val reason: String)
}
