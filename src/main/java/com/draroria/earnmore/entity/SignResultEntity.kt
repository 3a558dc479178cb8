/*
 * Pairs a result category with an optional reward list; resultType defaults to Normal when
 * omitted.
 */
package com.draroria.earnmore.entity

data class SignResultEntity(
    val resultType: ResultType = ResultType.Normal,
    val rewardList: List<ConfigRewardResultEntity>?,
) {
    enum class ResultType {
        Normal,
        Money,
        MoneyDone,
        None,
    }
}
