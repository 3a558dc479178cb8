/*
 * Shows a full-screen loading dialog in the LoadingDialog style, built from the
 * dialog_verify_loading layout. onCreate inflates that layout, sets it as the content, clears the
 * window's decor padding and stretches the window to fill its parent.
 */
package com.brararel.factorypush

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The inflated root is cast to RelativeLayout, so a layout with a different root type
        // fails here.
        val v = inflater.inflate(R.layout.dialog_verify_loading, null) as RelativeLayout

        setContentView(v)

        // Clearing the decor padding lets the content reach the window edges.
        val decorView = window?.decorView
        decorView?.setPadding(0, 0, 0, 0)

        // Size is changed only when the window has attributes, and assigning them back applies the
        // change.
        val wlp = window?.attributes
        if (wlp != null) {
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = wlp
        }
    }
}
