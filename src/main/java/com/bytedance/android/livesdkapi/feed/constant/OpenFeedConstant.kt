/*
 * Holds the key string used for the channel name parameter.
 */
package com.bytedance.android.livesdkapi.feed.constant

const val KEY_CHANNEL_NAME = "channel_name" //频道参数
