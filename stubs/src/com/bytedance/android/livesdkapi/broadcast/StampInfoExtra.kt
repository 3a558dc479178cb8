// Stand-in for the live SDK's stamp extra model (not served here).
package com.bytedance.android.livesdkapi.broadcast

class StampInfoExtra
