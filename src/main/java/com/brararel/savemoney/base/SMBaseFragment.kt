/*
 * Base fragment that inflates the subclass layout, stores the root view in baseView, calls the
 * no-argument onViewCreated hook and sends an "open" event keyed by the class name. Coroutines run
 * on a main-thread scope cancelled in onDestroy, and sizes adapt to a 375 dp width.
 */
package com.brararel.savemoney.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brararel.savemoney.utils.UmengPointHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.internal.CustomAdapt

abstract class SMBaseFragment : Fragment(),
    CustomAdapt, CoroutineScope by MainScope() {

    /**
     * Reading this before onViewCreated runs throws UninitializedPropertyAccessException.
     */
    lateinit var baseView: View

    /**
     * The JVM name avoids a clash with the getter that Kotlin generates for baseView.
     */
    @JvmName("baseViewOf")
    fun getBaseView(): View = baseView

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun onViewCreated()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // baseView is set before the hook runs, so subclasses can use it inside onViewCreated().
        baseView = view
        onViewCreated()
        UmengPointHandler.send(
            this.javaClass.simpleName,
            mapOf(
                "type" to "open"
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled only in onDestroy, so coroutines keep running after onDestroyView
        // until the fragment itself is destroyed.
        cancel()
    }

    override fun getSizeInDp() = 375f

    override fun isBaseOnWidth() = true
}
