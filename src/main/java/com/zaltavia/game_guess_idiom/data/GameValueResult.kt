/*
 * Wraps one idiom question: busData holds the board's word and the accepted answers, and every
 * part of it is nullable.
 */
package com.zaltavia.game_guess_idiom.data

/** One idiom question (fooddatabycategory); field names match the JSON keys. */
class GameValueResult(val busData: BusData) {

    /**
     * Both parts default to null; AnswerErrorDialog treats a null wordDetails as no answers and
     * shows an empty text.
     */
    data class BusData(
        val word: Word? = null,
        val wordDetails: List<WordDetail>? = null
    )

    /** word1/word2: the idiom halves shown on the board; option: the four choices, comma-separated. */
    data class Word(
        val word1: String? = null,
        val word2: String? = null,
        val option: String? = null
    )

    /** An accepted idiom; a choice is right when every detail's word contains it. */
    data class WordDetail(
        val word: String? = null,
        val explain: String? = null
    )
}
