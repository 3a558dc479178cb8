/*
 * Base activity that gives each screen a transparent status bar, a layout chosen by the subclass,
 * and a main-thread coroutine scope tied to its lifetime. AutoSize scales its layouts to a 375 dp
 * design width.
 */
package com.draroria.earnmore.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseActivity : AppCompatActivity(), CustomAdapt, CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    //获取当前页面布局id
    abstract fun getLayoutId(): Int

    //初始化View
    abstract fun onCreate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.transparentStatusBar(this)
        setContentView(getLayoutId())
        // Runs after setContentView, so the subclass hook can already look up views in its layout.
        onCreate()
    }

    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope job, ending every coroutine launched from this activity.
        cancel()
    }
}
