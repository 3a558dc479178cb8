/*
 * Holds one quiz question as Gson reads it from JSON: its title, answer choices, correct answer,
 * video fields and reward amounts. It also carries the user's chosen answer and the nested
 * QuestionRewardEntity, so both can travel in one object.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class QuestionEntity (

    @SerializedName("answers")
    var answers: List<String>?,
    @SerializedName("continuous")
    var continuous: Int?,
    @SerializedName("continuousDiamond")
    var continuousDiamond: Double?,
    @SerializedName("continuousRedAmount")
    var continuousRedAmount: Double?,
    @SerializedName("continuousPortionRedAmount")
    var continuousPortionRedAmount: Double?,
    @SerializedName("continuousState")
    var continuousState: Boolean?,
    @SerializedName("correctAnswer")
    var correctAnswer: String?,
    @SerializedName("differenceAmount")
    var differenceAmount: Double?,
    @SerializedName("withdrawalAmount")
    var withdrawalAmount: Double?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("proportion")
    var proportion: Double?,
    @SerializedName("redstate")
    var redstate: Boolean?,
    @SerializedName("firstRed")
    var firstRed: Boolean = false,
    @SerializedName("title")
    var title: String?,
    @SerializedName("videoId")
    var videoId: String?,
    @SerializedName("videoUrl")
    var videoUrl: String?,
    var userAnswer: String?,
    var reward: QuestionRewardEntity?
)
