/*
 * Empty subclass of the HeyTap data-message callback service; behavior is inherited unchanged.
 */
package com.brararel.factorypush

import com.heytap.msp.push.service.DataMessageCallbackService

class FactoryOppoDataMessageCallbackService : DataMessageCallbackService()
