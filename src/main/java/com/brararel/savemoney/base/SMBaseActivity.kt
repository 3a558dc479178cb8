/*
 * Base activity that makes the status bar transparent, sets the subclass layout, then calls the
 * no-argument onCreate hook. Coroutines run on a main-thread scope cancelled in onDestroy, and
 * screen sizes adapt to a 375 dp width.
 */
package com.brararel.savemoney.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.internal.CustomAdapt

abstract class SMBaseActivity : AppCompatActivity(),
    CustomAdapt, CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.transparentStatusBar(this)
        setContentView(getLayoutId())
        // The hook runs after setContentView, so subclasses can look up views inside it.
        onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops every coroutine launched on this activity once it is
        // destroyed.
        cancel()
    }

    abstract fun getLayoutId(): Int

    abstract fun onCreate()

    override fun getSizeInDp() = 375f

    override fun isBaseOnWidth() = true
}
