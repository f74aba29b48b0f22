/*
 * Callback taking one result of type T, usable as a lambda.
 */
package net.dravator.nuiali

/**
 * 请求结果回调
 */
fun interface RequestResultBack<T> {
    fun onResult(result: T)
}
