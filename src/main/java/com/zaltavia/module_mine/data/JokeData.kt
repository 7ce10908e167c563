/*
 * Mirrors the asset's shape: a top-level joke array whose items each carry one text field.
 */
package com.zaltavia.module_mine.data

/** assets/mine_joke.json: the jokes MineFragment6 picks one a day from. */
data class JokeData(val joke: List<Joke>) {
    data class Joke(val text: String)
}
