// Stand-in for the Pangle content SDK's widget: the fragment that shows it.
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

interface IDPWidget {
    val fragment: Fragment
}
