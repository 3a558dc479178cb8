/*
 * Builds a CustomSwitch by hand, without launching the app. It checks that the value comes from
 * customSwitchValue, that the on and off images swap visibility with it, and that a click flips
 * the value and reports the new one.
 */
package com.draroria.earnmore.otherViews

import android.view.ContextThemeWrapper
import android.view.View
import com.draroria.earnmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The barrage switch: its layout, its start state from the styleable, and a click that flips it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomSwitchTest {

    @Test
    fun startsFromTheAttributeAndAClickFlipsAndReports() {
        // The plain Application named in @Config starts nothing, so the app theme is wrapped on
        // here for the view's layout to resolve its styled attributes.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EarnMore)
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.customSwitchValue, "false").build()
        val switch = CustomSwitch(context, attrs)
        val on = switch.findViewById<View>(R.id.iv_switch_on)
        val off = switch.findViewById<View>(R.id.iv_switch_off)
        assertFalse(switch.value)
        assertEquals(View.GONE, on.visibility)
        assertEquals(View.VISIBLE, off.visibility)

        val reported = mutableListOf<Boolean>()
        switch.setChangeCallback { reported += it }
        switch.performClick()
        assertTrue(switch.value)
        assertEquals(listOf(true), reported)
        assertEquals(View.VISIBLE, on.visibility)
        assertEquals(View.GONE, off.visibility)

        // With no attribute set, the switch starts on, the opposite of the explicit false above.
        assertTrue(CustomSwitch(context, null).value)
    }
}
