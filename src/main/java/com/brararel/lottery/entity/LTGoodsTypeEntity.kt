/*
 * A goods category from JSON; selected defaults to false and maps by field name.
 */
package com.brararel.lottery.entity

import com.google.gson.annotations.SerializedName

data class LTGoodsTypeEntity(
    @SerializedName("id") var id: String?,
    @SerializedName("typeName") var typeName: String?,
    var selected: Boolean = false
)
