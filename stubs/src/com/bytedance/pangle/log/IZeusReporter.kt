// Stand-in for the plug-in framework's event reporter interface (not served here).
package com.bytedance.pangle.log

import org.json.JSONObject

interface IZeusReporter {
    fun report(name: String?, params: JSONObject?)
}
