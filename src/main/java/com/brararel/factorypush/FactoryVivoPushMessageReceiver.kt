/*
 * Empty subclass of the vivo client push receiver; it overrides nothing.
 */
package com.brararel.factorypush

import com.vivo.push.sdk.OpenClientPushMessageReceiver

class FactoryVivoPushMessageReceiver : OpenClientPushMessageReceiver()
