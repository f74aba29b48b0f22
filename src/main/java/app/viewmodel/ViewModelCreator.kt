/*
 * Creates a ViewModel through a factory, falling back to older Factory.create overloads.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * <p>类说明:ViewModel工厂创建方法
 *
 */
object ViewModelCreator {

    fun <VM : ViewModel> create(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<VM>,
        extras: CreationExtras
    ) : VM {
        // AbstractMethodError means the factory's compiled class has no body for that overload.
        // The fallbacks try KClass with extras, then Class with extras, then Class alone, which
        // drops extras.
        return try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }

    }

}
