/*
 * Renders a native ad into one reusable layout for the ad SDK and records which views should
 * respond to clicks. The SDK calls createView to get the container, then renderAdView to fill it.
 * getClickViews exposes the list that renderAdView rebuilds on each call, so it reflects only the
 * latest render. Express ads show just the SDK's media view, with every other field hidden. Other
 * ads get an icon, choice logo, media or main image, title, description, call-to-action and source
 * text. The clickable list holds the image views created here as fallbacks plus the three text
 * views, but not the icon or media views supplied by the SDK.
 */
package com.draroria.earnmore.tab.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.nativead.api.ATNativeAdRenderer
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.blankj.utilcode.util.ScreenUtils
import com.draroria.earnmore.R

class SongNativeRender(private val context: Context) : ATNativeAdRenderer<CustomNativeAd> {

    /**
     * Inflated once and reused across createView calls, so every render writes into the same view.
     */
    private var mDevelopView: View? = null
    private var mNetworkFirmId: Int = 0
    /**
     * Rebuilt by renderAdView; getClickViews returns this same instance rather than a copy.
     */
    private val mClickViewList = ArrayList<View>()

    override fun createView(context: Context, networkFirmId: Int): View {
        mNetworkFirmId = networkFirmId
        if (mDevelopView == null) {
            mDevelopView =
                LayoutInflater.from(context).inflate(R.layout.native_ad_item, null)
        }
        // A reused view may still sit in an earlier ad's container. It must be detached before the
        // caller adds it again, because Android refuses to add a view that already has a parent.
        if (mDevelopView?.parent != null) {
            (mDevelopView?.parent as ViewGroup).removeView(mDevelopView)
        }
        return mDevelopView!!
    }

    override fun renderAdView(view: View, ad: CustomNativeAd) {
        mClickViewList.clear()
        val titleTextView = view.findViewById<TextView>(R.id.native_ad_title)
        val bodyTextView = view.findViewById<TextView>(R.id.native_ad_desc)
        val ctaTextView = view.findViewById<TextView>(R.id.native_ad_install_btn)
        val adFromView = view.findViewById<TextView>(R.id.native_ad_from)
        val bottomView = view.findViewById<View>(R.id.ll_bottom)
        val mediaLayout = view.findViewById<FrameLayout>(R.id.native_ad_content_image_area)
        val iconLayout = view.findViewById<FrameLayout>(R.id.native_ad_image)
        val logoImageView = view.findViewById<ATNativeImageView>(R.id.native_ad_logo)

        // Reset every field first, because the view is shared and would otherwise keep the
        // previous ad's text, images and child views.
        titleTextView.text = ""
        bodyTextView.text = ""
        ctaTextView.text = ""
        adFromView.text = ""
        titleTextView.text = ""
        mediaLayout.removeAllViews()
        iconLayout.removeAllViews()
        logoImageView.setImageDrawable(null)
        val adMediaView = ad.getAdMediaView(mediaLayout, ScreenUtils.getScreenWidth())

        // Express template ad: only the media view is shown
        if (ad.isNativeExpress) {
            titleTextView.visibility = View.GONE
            bodyTextView.visibility = View.GONE
            ctaTextView.visibility = View.GONE
            logoImageView.visibility = View.GONE
            iconLayout.visibility = View.GONE
            bottomView.visibility = View.GONE

            if (adMediaView.parent != null) {
                (adMediaView.parent as ViewGroup).removeView(adMediaView)
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the media view takes full width and
            // sets its own height.
            mediaLayout.addView(adMediaView, FrameLayout.LayoutParams(-1, -2))
            return
        }

        // Restores visibility, because an earlier express render on this shared view may have
        // hidden these views.
        titleTextView.visibility = View.VISIBLE
        bodyTextView.visibility = View.VISIBLE
        ctaTextView.visibility = View.VISIBLE
        logoImageView.visibility = View.VISIBLE
        iconLayout.visibility = View.VISIBLE
        bottomView.visibility = View.VISIBLE

        //render iconLayout
        val adIconView = ad.adIconView
        // Without an SDK icon view, an image view created here loads iconImageUrl and is
        // registered as clickable.
        if (adIconView == null) {
            val iconImageView = ATNativeImageView(context)
            iconLayout.addView(iconImageView)
            iconImageView.setImage(ad.iconImageUrl)
            mClickViewList.add(iconImageView)
        } else {
            iconLayout.addView(adIconView)
        }

        //render adChoiceIconUrl
        if (!ad.adChoiceIconUrl.isNullOrEmpty()) {
            logoImageView.setImage(ad.adChoiceIconUrl)
        }

        //render media view, or the main image if there is none
        if (adMediaView != null) {
            if (adMediaView.parent != null) {
                (adMediaView.parent as ViewGroup).removeView(adMediaView)
            }
            mediaLayout.addView(adMediaView, FrameLayout.LayoutParams(-1, -2))
        } else {
            // Fallback when the SDK gives no media view: the main image fills the whole area and
            // is registered as clickable.
            val imageView = ATNativeImageView(context)
            imageView.setImage(ad.mainImageUrl)
            val layoutParams = FrameLayout.LayoutParams(-1, -1)
            imageView.layoutParams = layoutParams
            mediaLayout.addView(imageView, layoutParams)
            mClickViewList.add(imageView)
        }

        //render title
        titleTextView.text = ad.title

        //render content
        bodyTextView.text = ad.descriptionText

        //render cta button
        ctaTextView.text = ad.callToActionText

        //render from
        if (!ad.adFrom.isNullOrEmpty()) {
            adFromView.text = ad.adFrom ?: ""
            adFromView.visibility = View.VISIBLE
        } else {
            adFromView.visibility = View.GONE
        }
        // On the non-express path these three views always end the list, after any image fallbacks
        // added above.
        mClickViewList.add(titleTextView)
        mClickViewList.add(bodyTextView)
        mClickViewList.add(ctaTextView)
    }

    fun getClickViews(): MutableList<View> {
        return mClickViewList
    }
}
