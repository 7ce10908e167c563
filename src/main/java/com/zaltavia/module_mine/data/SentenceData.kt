/*
 * Mirrors the asset's layout: a sentence array in which each item pairs eng with its chn
 * translation.
 */
package com.zaltavia.module_mine.data

/** assets/mine_sentence.json: English sentences with their Chinese, one shown a day by MineFragment7. */
data class SentenceData(val sentence: List<Sentence>) {
    data class Sentence(val eng: String, val chn: String)
}
