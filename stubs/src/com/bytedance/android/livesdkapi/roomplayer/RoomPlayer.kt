// Stand-in for the live SDK's preview player types (not served here).
package com.bytedance.android.livesdkapi.roomplayer

interface ILivePreviewCoverView

interface ILivePreviewFragment

class LiveMetricsParams
