// Stand-in for the WeChat open SDK's constants (not served here): the command type of a sign-in.
package com.tencent.mm.opensdk.constants

object ConstantsAPI {
    const val COMMAND_SENDAUTH = 1
}
