/*
 * Base fragment that inflates the subclass layout without attaching it and stores the created view
 * in baseView. It then calls the argument-less onViewCreated and logs an "open" event under the
 * concrete class name. It uses the same 375dp width scaling as the activity base, and its
 * main-thread coroutines are cancelled in onDestroy, not when the view is destroyed.
 */
package com.brararel.lottery.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.brararel.lottery.utils.LTUmengPointHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import me.jessyan.autosize.internal.CustomAdapt

/**
 *  desc : fragment基类
 */
abstract class LTBaseFragment : Fragment(), CustomAdapt, CoroutineScope by MainScope() {

    /**
     * Set only once the view exists, so reading it earlier throws.
     */
    lateinit var baseView: View

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseView = view
        onViewCreated()
        LTUmengPointHandler.send(this::class.java.simpleName, mapOf("type" to "open"))
    }

    abstract fun onViewCreated()

    override fun isBaseOnWidth() = true

    override fun getSizeInDp() = 375f

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
