// Stand-in for the live SDK's browser fragment type (not served here).
package com.bytedance.android.livesdkapi.base

interface ILiveBrowserFragment
