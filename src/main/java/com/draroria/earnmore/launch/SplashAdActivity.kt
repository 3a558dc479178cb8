/*
 * Shows a splash ad in fl_ad_container and finishes the activity when the ad's callback runs.
 */
package com.draroria.earnmore.launch

import android.view.ViewGroup
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.tdad.TDADUtils

class SplashAdActivity : BaseActivity() {
    override fun onCreate() {
        TDADUtils.openSplashAd(this, findViewById<ViewGroup>(R.id.fl_ad_container)){
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash_ad

}
