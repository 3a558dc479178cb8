/*
 * Fetches by GET through ApiNet.goOss the string that retryHost stores as the host.
 */
package com.draroria.earnmore.launch

import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchDomain(): BaseEntity<String> =
    ApiNet.goOss("https://files.example/app/prod/domain-app", method = "get")
