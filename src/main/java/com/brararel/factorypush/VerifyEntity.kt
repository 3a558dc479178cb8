/*
 * Mutable holder for a verification outcome: nullable success flag and message, an optional result
 * of any type, and an SMS flag that defaults to false.
 */
package com.brararel.factorypush

data class VerifyEntity(
    var isSuccess: Boolean?,
    var message: String?,
    var result: Any? = null,
    var isToSMS: Boolean = false
)
