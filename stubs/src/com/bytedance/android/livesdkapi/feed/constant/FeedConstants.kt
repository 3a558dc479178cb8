// Stand-in for the live SDK's feed kinds and styles (not served here): the values the project names.
package com.bytedance.android.livesdkapi.feed.constant

enum class FeedType { COMMON_FEED, FOLLOW_FEED }

enum class FeedStyle { SINGLE_LIST_H, DOUBLE_LIST_D }

enum class CardStyle
