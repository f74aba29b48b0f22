/*
 * Uses a concurrent map keyed by class. Registering the same class again replaces the earlier
 * service.
 */
package net.dravator.miniprogram

import java.util.concurrent.ConcurrentHashMap

/**
 * 宿主注册的可选服务（扫码、政务服务等），未注册时为 null
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(cls: Class<T>, service: T) {
        services[cls] = service
    }

    fun <T> loadService(cls: Class<T>): T? = cls.cast(services[cls])
}
