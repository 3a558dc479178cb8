/*
 * Turns a Boolean continuation into a callback that resumes it with its argument.
 */
package com.draroria.earnmore.launch

import kotlin.coroutines.Continuation

fun Continuation<Boolean>.tempLoginCallback(): (Boolean) -> Unit={resumeWith(Result.success(it))}
