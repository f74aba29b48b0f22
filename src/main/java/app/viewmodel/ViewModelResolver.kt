/*
 * Resolves a ViewModel from a ViewModelStore by key. It reuses the stored model when that model
 * has the requested type. Otherwise it creates a model through ViewModelCreator and puts it under
 * that key, replacing any entry already there.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * <p>类说明：按key从ViewModelStore获取ViewModel，类型不符时通过工厂创建并存入ViewModelStore</p>
 *
 */
class ViewModelResolver(
        private val store: ViewModelStore,
        private val factory: ViewModelProvider.Factory,
        private val extras: CreationExtras
) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T: ViewModel> get(
            modelClass: KClass<T>,
            key: String = ViewModelProvider.defaultKey(modelClass)
    ): T {
        val viewModel = store.get(key)

        // isInstance is false for null, so both a missing entry and one of another type fall
        // through to creation. An OnRequeryFactory is told about each reused model.
        if (modelClass.isInstance(viewModel)) {
            (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(
                checkNotNull(viewModel)
            )
            return viewModel as T
        }

        // The extras are copied so that adding VIEW_MODEL_KEY, which passes the store key to the
        // factory, leaves the caller's CreationExtras unchanged.
        val mutableExtras = MutableCreationExtras(extras)
        mutableExtras[ViewModelProvider.VIEW_MODEL_KEY] = key
        return ViewModelCreator.create(factory, modelClass, mutableExtras).also {
            store.put(key, it)
        }
    }
}

/**
 * The library's own default key, so that models stored by ViewModelProvider.get and by the resolver share keys.
 */
fun ViewModelProvider.Companion.defaultKey(modelClass: KClass<*>): String =
    "androidx.lifecycle.ViewModelProvider.DefaultKey:" +
        requireNotNull(modelClass.java.canonicalName) { "Local and anonymous classes can not be ViewModels" }
