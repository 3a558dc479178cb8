// Stand-in for the Pangle novel SDK: attaching succeeds, and the novel page is a placeholder fragment.
package com.bytedance.novel.pangolin

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

object NovelSDK {
    @JvmStatic
    fun attach(docker: PangolinDocker, context: Context) {
        // Reports success at once; the real SDK initializes first and may report false.
        docker.config.initListener?.onInitResult(true)
    }

    @JvmStatic
    fun getNovelFragment(): Fragment = NovelFragment()

    class NovelFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                text = "Novels"
                gravity = Gravity.CENTER
            }
    }
}
