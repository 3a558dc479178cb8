/*
 * Enumerates coin task kinds, each carrying the log name reported for it, and maps a log name back
 * to its constant.
 */
package com.bytedance.android.livesdkapi.coin

/**
 * 金币任务类型
 */
enum class CoinTaskStatus(
    val logName: String
) {
    UNKNOWN(
        "unknown"
    ),

    //金币任务类型,用于日志上报
    WATCH_FIRST(
        "duration_chest_first"

    ),
    WATCH_DAILY(
        "duration_chest_everyday"
    ),
    GIFT_FIRST(
        "send_gift_first"
    ),
    GIFT_DAILY(
        "send_gift_everyday"
    );


    companion object {

        /**
         * The lookup needs an exact match on a log name. For example, "send_gift_first" gives
         * GIFT_FIRST, while "Send_Gift_First" or an empty string falls through to UNKNOWN.
         */
        fun from(string: String): CoinTaskStatus {
            return when (string) {
                "duration_chest_first" -> WATCH_FIRST

                "duration_chest_everyday" -> WATCH_DAILY

                "send_gift_everyday" -> GIFT_DAILY


                "send_gift_first" -> GIFT_FIRST
                else -> UNKNOWN
            }
        }
    }

}
