/*
 * Turns a relative path into an absolute URL on Api.App.host, inserting a slash when needed.
 */
@file:JvmName("ApiNetKt")

package com.brararel.kwnet

/**拼接字符串*/
fun String.toUrl(): String {
    return if (this.startsWith("http")) {
        this
    } else if(this.startsWith("/")){
        Api.App.host + this
    } else {
        Api.App.host + "/" + this
    }
}
