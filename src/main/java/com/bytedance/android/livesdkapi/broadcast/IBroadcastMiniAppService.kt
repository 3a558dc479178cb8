/*
 * Declares a broadcast mini-app service. A chooser panel passes the picked StampInfo to an
 * optional Observer. Other calls upload the selection for a room, update a record, log anchor
 * events, set review status and clear the stamp when a broadcast finishes or is cancelled.
 */
package com.bytedance.android.livesdkapi.broadcast

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.bytedance.android.live.base.IService
import com.bytedance.android.livesdkapi.reactivex.Observer

interface IBroadcastMiniAppService : IService {

    fun openMiniAppChoosePanel(
        fm: FragmentManager, isBroadcasting: Boolean, roomId: Long,
        bundle: Bundle,
        miniAppResultCallback: Observer<StampInfo>?
    )

    fun startUploadSelectedMiniAppInfo(roomId: Long)

    fun updateMicroRecord(schema: String)

    fun addMiniAppAnchorEvent(anchorShareInfo: String, anchorAction: String)

    fun removeStampOnBroadcastFinishedOrCancel(roomId: Long, isBroadcasting: Boolean)
    fun setStampReviewStatus(coverReviewStatus: Int)
}
