/*
 * Immutable value pair of the origin partner string and the origin UUID.
 */
package com.bytedance.android.liveplugin.api

data class PartnerExtra(val originPartner: String, val originUUID: String)
