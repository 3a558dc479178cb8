/*
 * Hosts TubeFragment and LiveFragment behind two custom top tabs and swaps them with show/hide
 * inside one container. onViewCreated builds parallel title and fragment lists, binds the tab
 * views and selects index 0. Each tab click calls showIndex and, when the Api.SP switch is on,
 * also opens a half-screen interstitial ad. currentIndex is the shared state: showIndex sets it,
 * and the lifecycle overrides forward resume, pause, hidden and visibility-hint events only to the
 * fragment at that index, doing nothing while it is -1.
 */
package com.draroria.earnmore.tab

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.opt
import com.brararel.kwnet.Api

/**
 * 短剧/直播 两个页签
 */
class LiveAndTubeFragment : BaseFragment() {
    /**
     * -1 means no tab is selected yet; it also keeps the equality guard in showIndex from skipping
     * the first showIndex(0).
     */
    private var currentIndex = -1
    /**
     * Paired by position with mFragmentList, so entry i of each list belongs to tab i.
     */
    private val mTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()
    private lateinit var tubeFragment:TubeFragment
    private lateinit var liveFragment:LiveFragment

    override fun getLayoutId(): Int = R.layout.fragment_live_tube
    override fun onViewCreated(view: View) {
        tubeFragment=TubeFragment(true)
        liveFragment=LiveFragment(true)
        rlItem0=baseView.findViewById(R.id.rl_top_tab_0)
        tvItem0=baseView.findViewById(R.id.tv_top_tab_0)
        cdItem0=baseView.findViewById(R.id.cd_top_tab_0)
        rlItem1=baseView.findViewById(R.id.rl_top_tab_1)
        tvItem1=baseView.findViewById(R.id.tv_top_tab_1)
        cdItem1=baseView.findViewById(R.id.cd_top_tab_1)
        mTitleList.add("短剧")
        mFragmentList.add(tubeFragment)

        mTitleList.add("直播")
        mFragmentList.add(liveFragment)

        tvItem0.text = mTitleList[0]
        tvItem1.text = mTitleList[1]

        // showIndex runs before the ad call, so the tab switches whether or not an ad opens; the
        // lambda passed to the ad call is empty.
        rlItem0.setOnClickListener {
            showIndex(0)
            if(Api.SP.contentHalfScreeAdSwitch){
                TDADUtils.openHalfIntersAd(MyUser.adConfig?.scene?.story){

                }
            }
        }
        rlItem1.setOnClickListener {
            showIndex(1)
            if(Api.SP.contentHalfScreeAdSwitch){
                TDADUtils.openHalfIntersAd(MyUser.adConfig?.scene?.story){

                }
            }
        }
        showIndex(0)
    }
    private fun showIndex(index: Int) {
        // Tapping the tab that is already selected builds no transaction.
        if(index==currentIndex)return
        cdItem0.visibility=if(index==0)View.VISIBLE else View.GONE
        cdItem1.visibility=if(index==1)View.VISIBLE else View.GONE
        // Style 1 is Typeface.BOLD; the selected tab's label is bold and the other one is normal.
        tvItem0.setTypeface(null, (index == 0).opt(1,Typeface.NORMAL))
        tvItem1.setTypeface(null, (index == 1).opt(1,Typeface.NORMAL))
        currentIndex = index
        val beginTransaction = childFragmentManager.beginTransaction()
        // A fragment is added under the tag "tube_i" the first time it is selected and only shown
        // after that. Others are hidden only if already added, so a tab that was never opened is
        // never created. For example, the first showIndex(1) adds liveFragment as "tube_1" and
        // hides tubeFragment.
        for (i in mFragmentList.indices) {
            if (i == index) {
                if(mFragmentList[i].isAdded)beginTransaction.show(mFragmentList[i])
                else beginTransaction.add(R.id.fl_content, mFragmentList[i], "tube_$i")
            } else {
                if(mFragmentList[i].isAdded)beginTransaction.hide(mFragmentList[i])
            }
        }
        // commit schedules the transaction instead of running it right away.
        beginTransaction.commit()
    }
    override fun onResume() {
        super.onResume()
        // Only the selected child gets the call; the hidden child gets nothing.
        if(currentIndex!=-1)mFragmentList[currentIndex].onResume()
    }

    override fun onPause() {
        super.onPause()
        if(currentIndex!=-1)mFragmentList[currentIndex].onPause()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //改变fragment的显示隐藏，不能改变其生命周期
        if (currentIndex != -1){
            // Logged at error level, with the hidden flag as the message.
            mFragmentList[currentIndex].onHiddenChanged(hidden)
            LogUtils.e("-----------------=",hidden)
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //改变fragment的显示隐藏，不能改变其生命周期
        if (currentIndex != -1) mFragmentList[currentIndex].setUserVisibleHint(isVisibleToUser)
    }
    /**
     * These views are assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rlItem0: RelativeLayout
    private lateinit var rlItem1: RelativeLayout
    private lateinit var tvItem0: TextView
    private lateinit var tvItem1: TextView
    private lateinit var cdItem0: View
    private lateinit var cdItem1: View
}
