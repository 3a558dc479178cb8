/*
 * Reacts to tab selection by launching a coroutine on the fragment that calls selectTab with the
 * tab list and the chosen index. Reselecting or unselecting a tab does nothing.
 */
package com.brararel.savemoney

import com.google.android.material.tabs.TabLayout
import com.brararel.savemoney.entity.SMHomeTabEntity
import kotlinx.coroutines.launch

class SaveMoneyTabListener(
    private val fragment: SaveMoneyFragment,
    private val beans: List<SMHomeTabEntity>
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to index 0, so beans must not be empty or the lookup below throws.
        val position = tab?.position ?: 0
        // Skips the reload when the chosen tab's id already equals the fragment's current tab id.
        if (fragment.currentTabId != beans[position].id) {
            fragment.launch {
                fragment.selectTab(beans, position)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
