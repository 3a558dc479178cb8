/*
 * Gson-mapped pair of nullable stayCount and type, read from same-named JSON keys.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class StayEntity(@SerializedName("stayCount") var stayCount: Int?, @SerializedName("type") var type: Int?)
