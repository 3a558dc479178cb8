/*
 * Holds one sign-in entry (name, state and money) parsed by Gson; all fields are nullable.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class Sign7Entity(
    @SerializedName("name")
    var name:String?,
    @SerializedName("state")
    var state:Int?,
    @SerializedName("money")
    var money:Float?,
)
