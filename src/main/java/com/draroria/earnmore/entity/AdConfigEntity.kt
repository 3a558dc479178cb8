/*
 * Describes the JSON shape of an ad configuration so that Gson can parse it into nested data
 * classes: an outer object holding one ad-type group and one scene group, each made of optional
 * strings. Every JSON key is fixed by @SerializedName, so renaming a Kotlin property leaves
 * parsing unchanged.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed config. Both groups are nullable, so a document missing either key yields
 * null instead of an error. scene is a var, so callers may replace it after parsing, and as a data
 * class its equality and copy() cover both groups.
 */
data class AdConfigEntity(
    @SerializedName("adscene")
    val adscene: Adscene?,
    @SerializedName("scene")
    var scene: Scene?
) {
    /**
     * One optional string per ad type, read from the JSON names shown. Only draw can be reassigned
     * after parsing.
     */
    data class Adscene(
        @SerializedName("banner")
        val banner: String?,
        @SerializedName("interstitial")
        val interstitial: String?,
        @SerializedName("reward")
        val reward: String?,
        @SerializedName("half")
        val half: String?,
        @SerializedName("splash")
        val splash: String?,
        @SerializedName("draw")
        var draw: String?
    )

    /**
     * Flat set of scene keys mapped to optional strings, each read from the key in its annotation.
     * Two properties differ from their keys: continue needs backticks because it is a Kotlin
     * keyword, and the key double is stored in doubleReward. Any key absent from the JSON leaves
     * its property null.
     */
    data class Scene(
        @SerializedName("kp")
        var kp: String?,
        @SerializedName("hbbq")
        var hbbq: String?,
        @SerializedName("zsbx")
        var zsbx: String?,
        @SerializedName("sp")
        var sp: String?,
        @SerializedName("lyb")
        var lyb: String?,
        @SerializedName("rw")
        var rw: String?,
        @SerializedName("dk")
        var dk: String?,
        @SerializedName("withdraw")
        var withdraw: String?,
        @SerializedName("barrage")
        var barrage: String?,
        @SerializedName("sign")
        var sign: String?,
        @SerializedName("pool")
        var pool: String?,
        @SerializedName("uninstall")
        var uninstall: String?,
        @SerializedName("story")
        var story: String?,
        @SerializedName("tab")
        var tab: String?,
        @SerializedName("quick")
        var quick: String?,
        @SerializedName("shorthalf")
        var shorthalf: String?,
        @SerializedName("withdrawhalf")
        var withdrawhalf: String?,
        @SerializedName("livehalf")
        var livehalf: String?,
        @SerializedName("soonjackpot")
        var soonjackpot: String?,
        @SerializedName("jackpot")
        var jackpot: String?,
        @SerializedName("stay")
        var stay: String?,
        @SerializedName("red")
        var red: String?,
        @SerializedName("issign")
        var issign: String?,
        @SerializedName("total")
        var total: String?,
        @SerializedName("continue")
        var `continue`: String?,
        @SerializedName("newred")
        var newred: String?,
        @SerializedName("short")
        var short: String?,
        @SerializedName("revival")
        var revival: String?,
        @SerializedName("double")
        var doubleReward: String?,
        @SerializedName("redanswer")
        var redanswer: String?,
        @SerializedName("continuous")
        var continuous: String?,
        @SerializedName("answerwithdraw")
        var answerwithdraw: String?,
        @SerializedName("daywithdraw")
        var daywithdraw: String?,
        @SerializedName("livetab")
        var livetab: String?,
        @SerializedName("livedetail")
        var livedetail: String?,
    )
}
