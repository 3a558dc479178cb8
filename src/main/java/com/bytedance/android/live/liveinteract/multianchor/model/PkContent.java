/*
 * Empty type; PkContentDecoder returns a new one after skipping every field.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

public class PkContent {
}
