// Stand-in for the live SDK's service marker (not served here).
package com.bytedance.android.live.base

interface IService
