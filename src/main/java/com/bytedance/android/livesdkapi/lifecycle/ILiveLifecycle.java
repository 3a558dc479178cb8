/*
 * Service interface for registering and unregistering lifecycle observers and interceptors, with
 * an add and a remove method for each kind.
 */
package com.bytedance.android.livesdkapi.lifecycle;

import com.bytedance.android.live.base.IService;

public interface ILiveLifecycle extends IService {

    void addObserver(ILiveLifecycleObserver liveLifecycleObserver);

    void removeObserver(ILiveLifecycleObserver liveLifecycleObserver);

    void addInterceptor(ILiveLifecycleInterceptor liveLifecycleInterceptor);

    void removeInterceptor(ILiveLifecycleInterceptor liveLifecycleInterceptor);
}
