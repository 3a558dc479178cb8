/*
 * Base fragment that inflates a layout chosen by the subclass and keeps the root view in baseView.
 * It hands that view to a one-argument setup hook and reports an open event through InitUtils. It
 * also provides a main-thread coroutine scope and a 375 dp width-based AutoSize design.
 */
package com.draroria.earnmore.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.draroria.earnmore.utils.InitUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseFragment : Fragment(), CustomAdapt, CoroutineScope {
    /**
     * 获取当前页面布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化
     */
    abstract fun onViewCreated(view: View)


    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var baseView: View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseView = view
        // baseView is assigned first so the subclass hook can already use it.
        onViewCreated(view)
        InitUtils.sendEvent(javaClass.simpleName, mapOf("type" to "open"))
    }

    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * The scope is cancelled here rather than in onDestroyView, so coroutines keep running until
     * the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
