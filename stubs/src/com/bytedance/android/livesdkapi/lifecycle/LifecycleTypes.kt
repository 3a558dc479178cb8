// Stand-in for the live SDK's lifecycle observer and interceptor types that ILiveLifecycle names (not served here).
package com.bytedance.android.livesdkapi.lifecycle

interface ILiveLifecycleObserver

interface ILiveLifecycleInterceptor
