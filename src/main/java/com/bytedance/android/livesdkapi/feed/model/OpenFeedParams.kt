/*
 * Holds a fixed set of display options for a live feed, with JSON keys given through Gson's
 * SerializedName so Gson reads and writes the fields under those names. The constructor is
 * private, so Kotlin code outside this class gets an instance only through the nested builders.
 * Builder, FeedBuilder and BlockParamsBuilder each collect values in private mutable fields. Their
 * setters return the builder itself for chaining, and build() copies the current values into a new
 * instance. Builder and FeedBuilder need a FeedType up front, while BlockParamsBuilder fixes some
 * values itself and leaves feedType at the constructor default.
 */
package com.bytedance.android.livesdkapi.feed.model

import android.graphics.drawable.Drawable
import com.bytedance.android.livesdkapi.feed.constant.CardStyle
import com.bytedance.android.livesdkapi.feed.constant.FeedStyle
import com.bytedance.android.livesdkapi.feed.constant.FeedType
import com.google.gson.annotations.SerializedName

/**
 * Defaults here apply only to arguments a builder leaves out. A builder that passes its own null
 * or false replaces them, so Builder(type).build() yields a null feedStyle rather than
 * SINGLE_LIST_H, and enableFeedTitle false rather than true.
 */
class OpenFeedParams private constructor(
    @SerializedName("feed_type")
    val feedType: FeedType? = FeedType.COMMON_FEED,
    @SerializedName("feed_style")
    val feedStyle: FeedStyle? = FeedStyle.SINGLE_LIST_H,
    @SerializedName("enable_feed_title")
    val enableFeedTitle: Boolean = true,
    @SerializedName("feed_title")
    val feedTitle: String? = null,
    @SerializedName("enable_feed_back_icon")
    val enableFeedBackIcon: Boolean? = true,
    @SerializedName("feed_back_icon")
    val feedBackIcon: Drawable? = null,
    @SerializedName("feed_item_decoration_vertical")
    val feedItemDecorationVertical: Int = 0,
    @SerializedName("feed_ite_decoration_horizontal")
    val feedItemDecorationHorizontal: Int = 0,
    @SerializedName("enable_operation_label")
    val enableOperationLabel: Boolean = true,
    @SerializedName("enable_content_label")
    val enableContentLabel: Boolean = true,
    @SerializedName("enable_category_label")
    val enableCategoryLabel: Boolean = true,
    @SerializedName("live_tag_color")
    val liveTagColor: Int? = null,
    @SerializedName("live_tag_radius")
    val liveTagRadius: Int? = null,
    @SerializedName("enable_cover_avatar")
    val enableCoverAvatar: Boolean = true,
    @SerializedName("feed_card_corner_radius")
    val feedCardCornerRadius: Int = -1,
    @SerializedName("support_follow_list_in_feed")
    val supportFollowListInFeed: Boolean? = false,
    @SerializedName("enable_more_live_entry")
    val enableMoreLiveEntry: Boolean? = false,

    @SerializedName("card_style")
    val cardStyle: CardStyle? = null,
    @SerializedName("card_count")
    val cardCount: Int? = 0,

    @SerializedName("channel_name")
    val channelName: String? = null,
    @SerializedName("drawer_page")
    val drawerPage: String? = null,
) {

    // The FeedType is fixed when the builder is created, and the other values change only through
    // the setters. One builder can therefore produce several instances, each holding the values
    // current at its build() call.
    class Builder(
        private val feedType: FeedType,
    ) {
        /**
         * Starts null rather than the constructor's SINGLE_LIST_H, and build() passes it through,
         * so leaving the style unset gives a null style.
         */
        private var feedStyle: FeedStyle? = null
        private var supportFollowListInFeed = false
        /**
         * Both flags start false and go to build() as they are, overriding the constructor
         * defaults of true for the back icon and title switches.
         */
        private var enableFeedBackIcon = false
        private var enableFeedTitle = false
        private var enableMoreLiveEntry: Boolean = false
        private var feedTitle: String? = null
        private var feedBackIcon: Drawable? = null
        private var feedItemDecorationVertical = 0
        private var feedItemDecorationHorizontal = 0
        private var enableOperationLabel = true
        private var enableContentLabel = true
        private var enableCategoryLabel = true
        /**
         * Matches the constructor default of -1, so the value is the same whether or not a builder
         * passes it.
         */
        private var feedCardCornerRadius = -1
        private var liveTagColor: Int? = null
        private var liveTagRadius: Int? = null
        private var cardStyle: CardStyle? = null
        /**
         * Non-null here although the constructor parameter is Int?, so an instance from this
         * builder always carries a number: 0 unless setCardCount ran.
         */
        private var cardCount: Int = 0
        private var channelName: String? = null
        private var enableCoverAvatar = true

        fun feedStyle(feedStyle: FeedStyle): Builder {
            this.feedStyle = feedStyle
            return this
        }

        fun supportFollowListInFeed(enable: Boolean): Builder {
            this.supportFollowListInFeed = enable
            return this
        }

        fun setEnableFeedTitle(enable: Boolean): Builder {
            this.enableFeedTitle = enable
            return this
        }

        /**
         * Stores the title only; showing it still depends on enableFeedTitle, which stays false
         * until setEnableFeedTitle(true) is called.
         */
        fun setFeedTitle(title: String): Builder {
            this.feedTitle = title
            return this
        }

        fun setEnableFeedBackIcon(enable: Boolean): Builder {
            this.enableFeedBackIcon = enable
            return this
        }

        /**
         * Setting the icon leaves enableFeedBackIcon unchanged; that flag starts false and changes
         * only through setEnableFeedBackIcon.
         */
        fun setFeedBackIcon(icon: Drawable): Builder {
            this.feedBackIcon = icon
            return this
        }

        fun setVerticalFeedItemDecoration(itemDecorationPx: Int): Builder {
            this.feedItemDecorationVertical = itemDecorationPx
            return this
        }

        fun setHorizontalFeedItemDecoration(itemDecorationPx: Int): Builder {
            this.feedItemDecorationHorizontal = itemDecorationPx
            return this
        }

        fun setCardStyle(cardStyle: CardStyle): Builder {
            this.cardStyle = cardStyle
            return this
        }

        fun setCardCount(count: Int): Builder {
            this.cardCount = count
            return this
        }

        fun setEnableOperationLabel(enable: Boolean): Builder {
            this.enableOperationLabel = enable
            return this
        }

        fun setEnableContentLabel(enable: Boolean): Builder {
            this.enableContentLabel = enable
            return this
        }

        fun setEnableCategoryLabel(enable: Boolean): Builder {
            this.enableCategoryLabel = enable
            return this
        }

        /**
         * The annotation only silences the unused warning; the setter replaces the -1 start value
         * like any other setter.
         */
        @Suppress("unused")
        fun setFeedCardCornerRadius(radius: Int): Builder {
            this.feedCardCornerRadius = radius
            return this
        }

        fun setEnableCoverAvatar(enable: Boolean): Builder {
            this.enableCoverAvatar = enable
            return this
        }

        fun setChannelName(channelName: String): Builder {
            this.channelName = channelName
            return this
        }

        fun setLiveTagColor(liveTagColor: Int): Builder {
            this.liveTagColor = liveTagColor
            return this
        }

        fun setLiveTagRadius(liveTagRadius: Int): Builder {
            this.liveTagRadius = liveTagRadius
            return this
        }

        /**
         * The first five arguments are positional and must stay in the constructor's order:
         * feedType, feedStyle, enableFeedTitle, feedTitle, enableFeedBackIcon. If those
         * constructor parameters were reordered, values of matching types would shift silently,
         * for instance the two Boolean switches trading places. The remaining arguments are named,
         * so their order here does not matter.
         */
        fun build() = OpenFeedParams(
            feedType,
            feedStyle,
            enableFeedTitle,
            feedTitle,
            enableFeedBackIcon,
            enableCategoryLabel = enableCategoryLabel,
            feedCardCornerRadius = feedCardCornerRadius,
            supportFollowListInFeed = supportFollowListInFeed,
            cardStyle = cardStyle,
            cardCount = cardCount,
            channelName = channelName,
            enableCoverAvatar = enableCoverAvatar,
            liveTagColor = liveTagColor,
            liveTagRadius = liveTagRadius,
            enableMoreLiveEntry = enableMoreLiveEntry
        )
    }

    // Takes the same FeedType-first path as Builder, with feedType exposed as a public property.
    // It has no card style, card count, cover avatar or more-live-entry fields, so its instances
    // keep the constructor defaults for those: cardStyle null, cardCount 0, enableCoverAvatar true
    // and enableMoreLiveEntry false.
    class FeedBuilder(val feedType: FeedType) {

        /**
         * As in Builder, an unset style reaches build() as null.
         */
        private var feedStyle: FeedStyle? = null
        private var supportFollowListInFeed = false
        private var enableFeedBackIcon = false
        private var enableFeedTitle = false
        private var feedTitle: String? = null
        private var feedBackIcon: Drawable? = null
        private var feedItemDecorationVertical = 0
        private var feedItemDecorationHorizontal = 0
        private var enableOperationLabel = true
        private var enableContentLabel = true
        private var enableCategoryLabel = true
        private var feedCardCornerRadius = -1
        private var liveTagColor: Int? = null
        private var liveTagRadius: Int? = null
        private var channelName: String? = null

        fun feedStyle(feedStyle: FeedStyle): FeedBuilder {
            this.feedStyle = feedStyle
            return this
        }

        fun supportFollowListInFeed(enable: Boolean): FeedBuilder {
            this.supportFollowListInFeed = enable
            return this
        }

        fun setEnableFeedTitle(enable: Boolean): FeedBuilder {
            this.enableFeedTitle = enable
            return this
        }

        fun setFeedTitle(title: String): FeedBuilder {
            this.feedTitle = title
            return this
        }

        /**
         * Independent of setFeedBackIcon; the flag starts false here no matter whether an icon is
         * supplied.
         */
        fun setEnableFeedBackIcon(enable: Boolean): FeedBuilder {
            this.enableFeedBackIcon = enable
            return this
        }

        fun setFeedBackIcon(icon: Drawable): FeedBuilder {
            this.feedBackIcon = icon
            return this
        }

        fun setVerticalFeedItemDecoration(itemDecorationPx: Int): FeedBuilder {
            this.feedItemDecorationVertical = itemDecorationPx
            return this
        }

        fun setHorizontalFeedItemDecoration(itemDecorationPx: Int): FeedBuilder {
            this.feedItemDecorationHorizontal = itemDecorationPx
            return this
        }

        fun setEnableOperationLabel(enable: Boolean): FeedBuilder {
            this.enableOperationLabel = enable
            return this
        }

        fun setEnableContentLabel(enable: Boolean): FeedBuilder {
            this.enableContentLabel = enable
            return this
        }

        fun setEnableCategoryLabel(enable: Boolean): FeedBuilder {
            this.enableCategoryLabel = enable
            return this
        }

        @Suppress("unused")
        fun setFeedCardCornerRadius(radius: Int): FeedBuilder {
            this.feedCardCornerRadius = radius
            return this
        }

        fun setLiveTagColor(liveTagColor: Int): FeedBuilder {
            this.liveTagColor = liveTagColor
            return this
        }

        fun setLiveTagRadius(liveTagRadius: Int): FeedBuilder {
            this.liveTagRadius = liveTagRadius
            return this
        }

        fun setChannelName(channelName: String): FeedBuilder {
            this.channelName = channelName
            return this
        }

        /**
         * Has the same positional start as Builder.build(), so the constructor's first five
         * parameters must keep their order. The named arguments carry the icon, decoration
         * spacing, label switches, corner radius, live tag values and channel name.
         */
        fun build() = OpenFeedParams(
            feedType,
            feedStyle,
            enableFeedTitle,
            feedTitle,
            enableFeedBackIcon,
            feedBackIcon = feedBackIcon,
            feedItemDecorationVertical = feedItemDecorationVertical,
            feedItemDecorationHorizontal = feedItemDecorationHorizontal,
            enableOperationLabel = enableOperationLabel,
            enableContentLabel = enableContentLabel,
            enableCategoryLabel = enableCategoryLabel,
            feedCardCornerRadius = feedCardCornerRadius,
            liveTagColor = liveTagColor,
            liveTagRadius = liveTagRadius,
            channelName = channelName,
        )
    }

    class CardParamsBuilder

    // Needs no FeedType, and build() does not pass one, so every instance from here has
    // FeedType.COMMON_FEED from the constructor default.
    class BlockParamsBuilder {
        private var enableMoreLiveEntry: Boolean = false
        /**
         * Unlike the other builders, the style starts at DOUBLE_LIST_D and cannot be null, so
         * build() always passes a concrete style.
         */
        private var feedStyle: FeedStyle = FeedStyle.DOUBLE_LIST_D
        private var feedTitle: String? = null

        fun setEnableMoreLiveEntry(enable: Boolean): BlockParamsBuilder {
            this.enableMoreLiveEntry = enable
            return this
        }

        fun feedStyle(feedStyle: FeedStyle): BlockParamsBuilder {
            this.feedStyle = feedStyle
            return this
        }

        fun setFeedTitle(title: String): BlockParamsBuilder {
            this.feedTitle = title
            return this
        }

        /**
         * enableFeedTitle is always true and drawerPage is always "homepage_hot_more"; callers
         * control only the style, the title and the more-live-entry flag. Everything else comes
         * from constructor defaults, for example feedCardCornerRadius -1, cardCount 0,
         * enableFeedBackIcon true and supportFollowListInFeed false.
         */
        fun build() = OpenFeedParams(
            feedStyle = feedStyle,
            feedTitle = feedTitle,
            enableFeedTitle = true,
            enableMoreLiveEntry = enableMoreLiveEntry,
            drawerPage = "homepage_hot_more"
        )
    }
}
