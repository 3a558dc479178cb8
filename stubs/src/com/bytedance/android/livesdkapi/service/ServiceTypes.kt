// Stand-in for the live SDK's callback and anchor center types that ILiveService names (not served here).
package com.bytedance.android.livesdkapi.service

interface ILiveCallback<T>

interface ILiveAnchorCenter
