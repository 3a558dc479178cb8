/*
 * A special center tab built on EMTabItemView: it enlarges the icon and restyles the title as a
 * small white label on a colored, rounded background. It also fetches reward info once, when it is
 * constructed. The fetch runs in a coroutine on MainScope and does the blocking HTTP call on
 * Dispatchers.IO. Every failure, whether no network, a non-200 status, an unparsable body or an
 * exception, becomes a BaseEntity with null data. The main-thread part therefore only has to
 * handle null, and it falls back to a default title.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bytedance.msdk.adapter.util.UIUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EMTabPriceView(context: Context) : EMTabItemView(context), CoroutineScope by MainScope() {

    /**
     * Redeclared with its own plain backing field, so assigning it no longer runs the parent's
     * setter. The selection state never swaps this tab's icon or title color.
     */
    override var isCurrent: Boolean = false

    init {
        ivIcon.layoutParams = ivIcon.layoutParams.apply {
            width = UIUtils.dp2px(context, 36.5f)
            height = UIUtils.dp2px(context, 36.5f)
        }

        ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        ivIcon.loadNetworkImage(Api.Image.home_tab_center_img_new)

        // Launched on the main dispatcher, so the title and icon updates after withContext run on
        // the main thread.
        launch {

            val data = withContext(Dispatchers.IO) {
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<LotteryInfoEntity>(-1, null, "当前网络不可用", false)
                } else {
                    val request = ApiNet.instance.createRequest("/reward/jackpot/getRewardToUser", null, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        // Any status other than 200, including other 2xx codes, is logged and
                        // treated as a failure.
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<LotteryInfoEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            // An empty body becomes "" for Gson, which yields null; that null
                            // becomes the same failed shape, so the default title is shown.
                            val json = response.body?.string() ?: ""
                            LogUtils.e(call.request().url, call.request().headers, json)
                            GsonUtils.fromJson<BaseEntity<LotteryInfoEntity>>(
                                json,
                                GsonUtils.getType(BaseEntity::class.java, LotteryInfoEntity::class.java)
                            ) ?: BaseEntity<LotteryInfoEntity>(-1, null, "网络请求错误", false)
                        }
                    } catch (e: Exception) {
                        BaseEntity<LotteryInfoEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }.data

            // Null data from any failure path shows the default title and passes null to
            // loadNetworkImage.
            tvTitle.text = data?.rewardIntro ?: "瓜分大奖"

            ivIcon.loadNetworkImage(data?.prizeImageUrl )
        }


        val params = tvTitle.layoutParams as? LinearLayout.LayoutParams
        params?.apply {
            gravity = 4
            topMargin = UIUtils.dp2px(context, -10f)
        }

        tvTitle.textSize = 9f

        // These padding values are raw pixels, unlike the dp-converted sizes above.
        tvTitle.setPadding(8, 5, 8, 5)

        tvTitle.setTextColor(Color.parseColor("#FFFFFF"))

        // shape_red must inflate to a GradientDrawable, or this cast throws.
        val dw = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.shape_red,
            null
        ) as GradientDrawable

        dw.setColor(Color.parseColor("#FF4C79"))
        dw.cornerRadius = UIUtils.dp2px(context, 4f).toFloat()

        tvTitle.background = dw
        tvTitle.layoutParams = params
    }
}
