/*
 * Implements the IZeusReporter hook; report takes an event name and JSON params.
 */
package com.bytedance.android.live.external.impl

import com.bytedance.pangle.log.IZeusReporter

import org.json.JSONObject

class ZeusReporterImpl : IZeusReporter {
  override fun report(name: String?, params: JSONObject?) {
  }
}
