/*
 * Response model of the health square. The nested classes mirror the server payload, and every
 * level is Serializable, so the whole tree can be put into a Bundle or Intent.
 */
package com.zaltavia.module_earn_health.data

import java.io.Serializable

/**
 * The health square (game/health/index): today's water (drink), the five meal subsidies (eat,
 * with eat_can: the meal claimable now or next) and the daily sport steps (sport).
 */
data class HealthViewData(
    val busData: BusData
) : Serializable {
    /**
     * EveryDaySportFragment reaches its section through data.busData.sport after loading. After a
     * claim it reads the same shape as next.sport.
     */
    data class BusData(
        val drink: Drink,
        val eat: Eat,
        val eat_can: EatCan,
        val sport: Sport
    ) : Serializable

    /** Water: cups drunk today of the target, days in a row, the coins of the next cup. */
    data class Drink(
        val continuity_day: Int,
        val count: Int,
        val target: Int,
        val amount: String,
        val is_coin: Int,
        val inspire_multiple: Int,
        val inspire_error_rate: Int,
        val history: List<History>
    ) : Serializable

    /** One past day of water. */
    data class History(val date: String, val count: Int, val target: Int) : Serializable

    /**
     * The five meals are fixed named fields rather than a list, so each meal is reached by name.
     */
    data class Eat(
        val breakfast: Meal,
        val lunch: Meal,
        val afternoon_tea: Meal,
        val dinner: Meal,
        val night_snack: Meal
    ) : Serializable

    /** A meal subsidy: id "1".."5"; status 1 claimed, 2 claimable, 3 not yet, 4 late claim. */
    data class Meal(
        val id: String,
        val name: String,
        val time: String,
        val status: Int,
        val amount: String,
        val is_coin: Int
    ) : Serializable

    /** The meal claimable now (can) or, when none is, the next one. */
    data class EatCan(val can: Boolean, val id: String) : Serializable

    /** Daily sport: steps walked today, and the step rewards (status as for meals). */
    data class Sport(
        val steps: Int,
        val items: List<SportItem>
    ) : Serializable

    /**
     * point is the step count at which the reward unlocks, shown as "<point>步可领" while it is not
     * yet claimable. amount is in coins when is_coin is 1, otherwise in 元. id and action are sent
     * back with the claim.
     */
    data class SportItem(
        val id: String,
        val action: String,
        val name: String,
        val point: Int,
        val status: Int,
        val amount: String,
        val is_coin: Int
    ) : Serializable
}
