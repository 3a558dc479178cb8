// Stand-in for the live SDK's live state checker type (not served here).
package com.bytedance.android.livesdkapi.livestate

interface ILiveStateChecker
