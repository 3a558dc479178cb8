/*
 * Fills the home tab with one of two video feeds. The first is the content page fragment passed in
 * from the activity. When that is null, the second is a draw widget from DPSdk, created once that
 * SDK has initialized. The choice runs in a coroutine started from onViewCreated, which waits for
 * initialization on a background dispatcher before building the widget. The lifecycle and
 * visibility overrides forward each event to the widget's fragment, so they act only on the DPSdk
 * path, once mIdpWidget is set.
 */
package com.draroria.store

import android.view.View

import androidx.fragment.app.Fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.showToast
import com.kwad.sdk.api.KsContentPage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoreHomeFragment(private val mContentPage: KsContentPage? = null) : BaseFragment() {
    private var mContentFragment: Fragment? = null
    private var mIdpWidget: IDPWidget? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_store_home
    }

    override fun onViewCreated(view: View) {
        // This fragment decides the path. It is null when the activity loaded no content page.
        mContentFragment = mContentPage?.fragment

        this.launch {
            if (mContentFragment != null) {
                // Embedding the content page skips SDK initialization entirely and leaves
                // mIdpWidget null.
                childFragmentManager.beginTransaction()
                    .replace(R.id.rl_content, mContentFragment!!)
                    .commit()
                return@launch
            }
            val initOK = withContext(Dispatchers.Default) {
                // suspendCoroutine turns the init callback into a Boolean. The coroutine resumes
                // only when that callback fires, and a second resume would throw
                // IllegalStateException.
                suspendCoroutine<Boolean> { resume ->
                    InitUtils.adVideoSdkInit(requireContext(), "SDK_Setting_5351567.json") {
                        resume.resume(it)
                    }
                }
            }
            // On failure the user gets a toast and rl_content stays empty.
            if (!initOK) {
                showToast("视频sdk初始化失败")
                return@launch
            }
            val params =
                DPWidgetDrawParams.obtain().hideClose(true, null)
                    .listener(object : IDPDrawListener() {
                        override fun onDPVideoPlay(p0: MutableMap<String, Any>?) {
                            super.onDPVideoPlay(p0)
                        }

                        override fun onDPVideoPause(p0: MutableMap<String, Any>?) {
                            super.onDPVideoPause(p0)
                        }

                        override fun onDPVideoContinue(p0: MutableMap<String, Any>?) {
                            super.onDPVideoContinue(p0)
                        }
                    })
                    .adListener(object : IDPAdListener() {})
                    .adOffset(49)
                    .enableRefresh(true)
                    .hideFollow(true)
                    .hideChannelName(true)
                    .drawChannelType(2)
                    .drawContentType(1)
                    .progressBarStyle(1)
            // The widget is stored before its fragment is attached, so the forwarding overrides
            // below reach it from this point on.
            mIdpWidget = DPSdk.factory().createDraw(params)
            val ft1 = childFragmentManager.beginTransaction()
            ft1.replace(R.id.rl_content, mIdpWidget!!.fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The null-safe calls make each forward a no-op on the content page path and before the
        // widget exists.
        mIdpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mIdpWidget?.fragment?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mIdpWidget?.fragment?.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIdpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The activity switches tabs with hide and show, so this callback is what tells the widget
     * when the home tab leaves or returns to view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIdpWidget?.fragment?.onHiddenChanged(hidden)
    }
}
