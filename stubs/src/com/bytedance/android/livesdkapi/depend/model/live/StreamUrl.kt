// Stand-in for the live SDK's stream address model (not served here).
package com.bytedance.android.livesdkapi.depend.model.live

class StreamUrl
