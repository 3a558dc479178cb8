/*
 * Reports a show event, initializes the novel SDK on a background dispatcher, then places the
 * SDK's novel fragment in the layout, or shows a toast and leaves the container empty when
 * initialization fails.
 */
package com.draroria.earnmore.tab

import android.view.View
import com.bytedance.novel.pangolin.NovelSDK
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.showToast
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NovelFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_novel

    override fun onViewCreated(view: View) {
        InitUtils.sendEvent("duanju_xiaoshuo_show")
        launch {
            val novelInitResult = withContext(Dispatchers.Default) {
                // Turns the init callback into a suspend result; the callback must resume the
                // continuation exactly once.
                suspendCoroutine<Boolean> { continuation ->
                    InitUtils.novelInit(requireContext()) { result -> continuation.resume(result) }
                }
            }
            if (!novelInitResult) {
                showToast("小说初始化失败")
                return@launch
            }
            childFragmentManager.beginTransaction().add(R.id.fl_novel, NovelSDK.getNovelFragment(), "novel").commit()
        }
    }
}
