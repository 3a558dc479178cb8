/*
 * Shows a lottery prize dialog whose texts, image, analytics event name and result code come from
 * a LotteryInfoEntity. setupView binds the views, wires the close and action buttons and calls
 * refreshData. refreshData runs in a coroutine and first fetches prize data from the server when
 * the entity lacks a prize name or image. It then picks one of several text layouts from the
 * progress counts. The chosen code is kept in action, and dismiss passes it to resultCallback, so
 * whatever refreshData sets last is what the caller receives unless the close icon resets it.
 */
package com.draroria.earnmore.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseDialog
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.loadNetworkImage
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LotteryEntityDialog(context: Context, private var info: LotteryInfoEntity, private val isBack: Boolean = false) : BaseDialog(context) {
    private lateinit var tvTitle: TextView
    private lateinit var tvLottery: TextView
    private lateinit var tvEntityTitle: TextView
    private lateinit var ivEntity: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvButton: TextView
    private lateinit var cdButton: CardView
    var resultCallback: ((Int) -> Unit)? = null
    /**
     * Result code passed to resultCallback on dismiss: 0 by default and after the close icon, 1
     * once refreshData fills in a prize layout.
     */
    private var action: Int = 0
    /**
     * Prefix for analytics events, suffixed with _open, _close or _click; refreshData replaces it
     * with the name of the chosen layout.
     */
    private var umengEvent: String = ""
    override fun addLayout() = R.layout.dialog_lottery_entity

    override fun setupView() {
        tvTitle = findViewById(R.id.tv_entity_name)
        tvLottery = findViewById(R.id.tv_lottery_memo)
        tvEntityTitle = findViewById(R.id.tv_lottery_entity_name)
        ivEntity = findViewById(R.id.iv_entity)
        ivClose = findViewById(R.id.iv_top_close)
        tvButton = findViewById(R.id.tv_entity_title)
        cdButton = findViewById(R.id.rl_cv_btn)
        ivClose.setOnClickListener {
            action = 0
            InitUtils.sendEvent("${umengEvent}_close")
            dismiss()
        }
        // Unlike the close icon, this button leaves action unchanged, so the callback receives
        // whatever refreshData set (1 for every filled-in layout).
        cdButton.setOnClickListener {
            InitUtils.sendEvent("${umengEvent}_click")
            dismiss()
        }
        cdButton.scaleSmallAnimationView()
        refreshData()
        InitUtils.sendEvent("${umengEvent}_open")
    }

    private fun refreshData() {
        launch {
            // Load the prize info from the server when the given entity lacks it
            if (info.prizeName == null || info.prizeImageUrl == null)
            {
                val req: BaseEntity<LotteryInfoEntity>? = withContext(Dispatchers.IO) {
                    ApiNet.go<LotteryInfoEntity>(
                        "/reward/jackpot/getRewardToUser",
                        null
                    )
                }
                if(req?.data != null)
                    // copy takes positional arguments, so these must stay in the constructor order
                    // of LotteryInfoEntity; when the request returns no data, info keeps its nulls
                    // and the defaults below apply.
                    info = info.copy(req.data?.lotteryNum,req.data?.lotteryTime,req.data?.progressBar,
                        req.data?.progressMax,req.data?.todayRewardNum,req.data?.prizeImageUrl,
                        req.data?.prizeName,req.data?.weekRewardSum)
            }
            // Missing counts fall back to defaults: 3 views per code, 0 codes taken, 0 progress
            // and a daily limit of 6.
            val max = info.progressMax ?: 3
            val lotteryPick = info.lotteryNum ?: 0
            val canPick = info.progressBar ?: 0
            val todayReward= info.todayRewardNum ?: 6
            // Below the daily limit, a full progress bar shows the earned-code layout. Otherwise
            // it shows how many views remain. With max 3 and progress 1, the title asks for 2
            // more. At or above the limit nothing here changes and action stays 0.
            if(lotteryPick < todayReward) {
                if (canPick >= max) {
                    tvTitle.text = "恭喜您获得抽奖码"
                    tvButton.text = "继续抽奖"
                    tvEntityTitle.text = "${info.prizeName} 等你来抽"
                    ivEntity.loadNetworkImage(info.prizeImageUrl)
                    action = 1
                    umengEvent = "lottery_code_pick"
                    tvLottery.visibility = View.VISIBLE
                } else {
                    tvTitle.text = "再看${max - canPick}次广告获得1个抽奖码"
                    tvButton.text = "继续抽奖"
                    tvEntityTitle.text = "${info.prizeName} 等你来抽"
                    ivEntity.loadNetworkImage(info.prizeImageUrl)
                    action = 1
                    umengEvent = "lottery_code_will_pick"
                    tvLottery.visibility = View.GONE
                }
            }
            // Runs after the block above, so on the back-press variant it overwrites those texts,
            // action and event name. The guide title is hidden once the daily limit is reached. A
            // non-positive remainder is shown as 3: with max 3 and progress 4 the title says 3.
            if (isBack) {
                findViewById<View>(R.id.rlGuideTitle).visibility = if(lotteryPick >= todayReward) View.GONE else View.VISIBLE
                tvTitle.text = "再看${if(max-canPick>0){max-canPick}else{3}}次"
                tvButton.text = "立即领取"
                tvEntityTitle.text = "有机会抽 ${info.prizeName}"
                ivEntity.loadNetworkImage(info.prizeImageUrl)
                action = 1
                umengEvent = "lottery_code_back"
                tvLottery.visibility = View.GONE
            }
        }
        InitUtils.sendEvent("${umengEvent}_open")
    }

    /**
     * The callback fires after the dialog is dismissed, once per dismiss call.
     */
    override fun dismiss() {
        super.dismiss()
        resultCallback?.invoke(action)
    }
}
