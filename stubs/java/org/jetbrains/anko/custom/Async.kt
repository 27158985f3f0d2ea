// Stand-in for Anko commons' older org.jetbrains.anko.custom.async, the same as doAsync.
package org.jetbrains.anko.custom

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import java.util.concurrent.Future

fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = doAsync(task)
