/*
 * Loads non-empty URLs into an LTImageView with Glide; null or empty URLs do nothing.
 */
@file:JvmName("LTImageViewKt")

package com.brararel.lottery.custom

import com.bumptech.glide.Glide

fun LTImageView.loadNetworkImage(url: String?) {
    url?.takeIf {
        it.isNotEmpty()
    }?.let {
        Glide.with(this.context.applicationContext).load(it).into(this)
    }
}
