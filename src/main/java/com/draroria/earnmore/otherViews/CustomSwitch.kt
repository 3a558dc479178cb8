/*
 * An on/off toggle made of two images, with one shown for each state. value holds the state, and
 * its setter swaps which image is visible. initView reads the starting state from the CustomSwitch
 * styleable, defaulting to on. It also registers a click listener that flips value and then
 * reports the new state to the callback, if one is set.
 */
package com.draroria.earnmore.otherViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.draroria.earnmore.R

class CustomSwitch : FrameLayout {

    var value = true
    set(value) {
        field = value
        ivOn?.visibility = if (value) View.VISIBLE else View.GONE
        ivOff?.visibility = if (!value) View.VISIBLE else View.GONE
    }

    /**
     * Only clicks invoke this callback; assigning value in code changes the images without calling
     * it.
     */
    private var changeCallback:((Boolean)->Unit)? = null

    fun setChangeCallback(changeCallback: (Boolean)->Unit) {
        this.changeCallback = changeCallback
    }

    private var ivOn: ImageView? = null
    private var ivOff: ImageView? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context, attr, 0)
    }

    constructor(context: Context, attr: AttributeSet?, defS: Int) : super(
        context,
        attr,
        defS
    ) {
        initView(context, attr, defS)
    }

    private fun initView(context: Context, attr: AttributeSet?, defS: Int) {
        View.inflate(context, R.layout.custom_custom_switch, this)
        ivOn = findViewById(R.id.iv_switch_on)
        ivOff = findViewById(R.id.iv_switch_off)

        //设置自定义属性
        val typeArray = context.obtainStyledAttributes(attr, R.styleable.CustomSwitch)
        // The value is assigned through the setter, so the images match the attribute from the
        // start. Index 0 is the first attribute in the CustomSwitch styleable.
        value = typeArray.getBoolean(0,true)


        this.setOnClickListener {
            value = !value
            changeCallback?.invoke(value)
        }
    }
}
