/*
 * Holds the enterFromMerge and enterMethod strings together as one value, and neither may be null.
 */
package com.bytedance.android.livesdkapi.feed

data class EnterParams(val enterFromMerge: String, val enterMethod: String)
