/*
 * Base activity that makes the status bar transparent, inflates the subclass layout, then calls
 * the argument-less onCreate for setup. It scales the screen to a 375dp design width and runs
 * coroutines on the main thread, cancelling them all when destroyed.
 */
package com.brararel.lottery.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import me.jessyan.autosize.internal.CustomAdapt

/**
 *  desc : activity基类
 */
abstract class LTBaseActivity : AppCompatActivity(), CustomAdapt, CoroutineScope by MainScope() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //状态栏透明
        BarUtils.transparentStatusBar(this)
        setContentView(getLayoutId())
        onCreate()
    }

    abstract fun onCreate()

    override fun isBaseOnWidth() = true

    override fun getSizeInDp() = 375f

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
