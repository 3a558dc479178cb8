// Stand-in for the TopOn (AnyThink) ad SDK's image view for ad pictures: it fetches nothing, so it stays empty.
package com.anythink.nativead.api

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class ATNativeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    fun setImage(url: String?) {}
}
