// Stand-in for the Huawei HMS core's API failure (not served here).
package com.huawei.hms.common

class ApiException(message: String?) : Exception(message)
