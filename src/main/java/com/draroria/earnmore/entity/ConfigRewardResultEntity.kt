/*
 * Gson model of a reward result: nullable amount and reward type.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class ConfigRewardResultEntity(
	@SerializedName("amount") var amount: Double?,
	@SerializedName("rewardType") var rewardType: Int?,
)
