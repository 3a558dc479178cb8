// Stand-in for the live SDK's host setting key (not served here).
package com.bytedance.android.livesdkapi.setting

class HostSettingKey
