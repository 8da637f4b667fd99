/* Stand-in for the host game SDK (not part of this module):  the registry in which the host puts its services. */
package com.bytedance.ttgame.framework.module.spi

object ModuleManager {
    private val services = HashMap<Class<*>, Any>()

    fun <T> registerService(type: Class<T>, service: T & Any) {
        services[type] = service
    }

    fun <T> getService(type: Class<T>): T? = type.cast(services[type])
}
