/*
 * Carries display options for a follow-feed list: background colour, tag colour, tag radius,
 * enterFromMerge and an avatar border animation controller. The constructor is private, so
 * instances can only come from Builder. Each Builder setter stores one value and returns the same
 * Builder, so calls can be chained. build copies the current values into a new object, and any
 * option that was never set stays null.
 */
package com.bytedance.android.livesdkapi.feed.model

import com.bytedance.android.livesdkapi.feed.constant.FeedType
import com.bytedance.android.livesdkapi.feed.ui.ILiveBorderAnimController

class HorFollowListParams private constructor(
    val feedType: FeedType = FeedType.FOLLOW_FEED,
    val backgroundColor: Int?,
    val liveTagColor: Int?,
    val liveTagRadius: Int?,
    val enterFromMerge: String?,
    val avatarBorderAnimController: ILiveBorderAnimController?
) {

    class Builder {
        private var backgroundColor: Int? = null
        private var liveTagColor: Int? = null
        private var liveTagRadius: Int? = null
        private var enterFromMerge: String? = null
        private var avatarBorderAnimController: ILiveBorderAnimController? = null

        constructor()

        /**
         * This constructor is the only way to set enterFromMerge; the no-argument constructor
         * leaves it null.
         */
        constructor(enterFromMerge: String) {
            this.enterFromMerge = enterFromMerge
        }

        fun backgroundColor(color: Int) : Builder {
            this.backgroundColor = color
            return this
        }

        fun liveTagColor(color: Int) : Builder {
            this.liveTagColor = color
            return this
        }

        fun liveTagRadius(color: Int) : Builder {
            this.liveTagRadius = color
            return this
        }

        fun avatarBorderAnimController(animController: ILiveBorderAnimController) : Builder {
            this.avatarBorderAnimController = animController
            return this
        }

        /**
         * feedType is always FOLLOW_FEED because Builder has no setter for it, so every built
         * object carries that type.
         */
        fun build(): HorFollowListParams {
            return HorFollowListParams(
                FeedType.FOLLOW_FEED,
                backgroundColor,
                liveTagColor,
                liveTagRadius,
                enterFromMerge,
                avatarBorderAnimController
            )
        }
    }
}
