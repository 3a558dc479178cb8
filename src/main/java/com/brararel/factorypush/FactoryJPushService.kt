/*
 * Empty subclass of JPush's common service; all of its behavior is inherited.
 */
package com.brararel.factorypush

import cn.jpush.android.service.JCommonService

class FactoryJPushService : JCommonService()
