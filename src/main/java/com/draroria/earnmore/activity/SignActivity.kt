/*
 * Hosts one SignFragment in the fl_content container of activity_sign, added and shown once the
 * base activity has set the content view.
 */
package com.draroria.earnmore.activity

import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.tab.SignFragment

class SignActivity : BaseActivity() {
    private lateinit var mSignFragment: SignFragment
    override fun onCreate() {
        mSignFragment = SignFragment()
        supportFragmentManager.beginTransaction().add(R.id.fl_content, mSignFragment)
            .show(mSignFragment)
            .commitAllowingStateLoss()
        // commitAllowingStateLoss only schedules the transaction, so initData runs before the
        // fragment's view has been created.
        mSignFragment.initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign
    }
}
