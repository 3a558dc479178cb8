/*
 * Empty subclass of the HeyTap compatible data-message callback service; behavior is inherited
 * unchanged.
 */
package com.brararel.factorypush

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class FactoryOppoCompatibleDataMessageCallbackService : CompatibleDataMessageCallbackService()
