// Stand-in for the live SDK's auth log helper type (not served here).
package com.bytedance.android.livesdkapi.log

interface IAuthLogHelper
