// Stand-in for the live SDK's feed fragment factory (not served here).
package com.bytedance.android.livesdkapi.feed.open

import androidx.fragment.app.Fragment
import com.bytedance.android.livesdkapi.feed.model.OpenFeedParams

interface IOpenLiveListFactory {
    fun createLiveFragment(params: OpenFeedParams): Fragment?
}
