// Stand-in for the Pangle content SDK's widget factory: a draw feed is a placeholder fragment that reports its video callbacks (content type 2: live rooms).
package com.bytedance.sdk.dp

class DPWidgetFactory internal constructor() {
    fun createDraw(params: DPWidgetDrawParams): IDPWidget {
        val feed = DPDrawFragment().apply { listener = params.drawListener; live = params.contentType == 2 }
        return object : IDPWidget {
            override val fragment = feed
        }
    }
}
