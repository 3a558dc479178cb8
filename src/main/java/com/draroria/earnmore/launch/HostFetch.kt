/*
 * Requests the host string by GET from the same address as fetchDomain.
 */
package com.draroria.earnmore.launch

import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchHost(): BaseEntity<String> = ApiNet.goOss("https://files.example/app/prod/domain-app", method = "get")
