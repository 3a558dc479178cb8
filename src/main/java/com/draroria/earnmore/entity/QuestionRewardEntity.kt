/*
 * Holds the reward data for one question, with each field mapped by Gson from the JSON key of the
 * same name.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable vars, so any key missing from the response stays null.
 */
data class QuestionRewardEntity (

    @SerializedName("correct")
    var correct: Boolean?,
    @SerializedName("diamond")
    var diamond: Double?,
    @SerializedName("doubleAmount")
    var doubleAmount: Double?,
    @SerializedName("nextId")
    var nextId: Int?,
    @SerializedName("redAmount")
    var redAmount: Double?,
    @SerializedName("subjectResurgenceTime")
    var subjectResurgenceTime: Int?,
    @SerializedName("subjectDoubleTime")
    var subjectDoubleTime: Int?
)
