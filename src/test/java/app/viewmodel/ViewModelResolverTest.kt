/*
 * Checks ViewModelResolver against a bare ViewModelStore and NewInstanceFactory. The same class
 * and key give one shared instance, which ViewModelProvider over the same store also returns. A
 * different class under a key that is already used clears the old model and replaces it.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CounterModel : ViewModel() {
    /**
     * onCleared sets this flag, so a test can see that the store dropped the model.
     */
    var cleared = false
    override fun onCleared() {
        cleared = true
    }
}

class OtherModel : ViewModel()

class ViewModelResolverTest {

    private val store = ViewModelStore()
    private val resolver = ViewModelResolver(store, ViewModelProvider.NewInstanceFactory(), CreationExtras.Empty)

    @Test
    fun sameKeyGivesTheSameModelAsTheLibrary() {
        val first = resolver[CounterModel::class]

        assertSame(first, resolver[CounterModel::class])
        assertSame(first, ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[CounterModel::class.java])
        // A custom key gives an instance separate from the one under the default key.
        assertNotSame(first, resolver[CounterModel::class, "other"])
    }

    @Test
    fun anotherClassUnderTheKeyReplacesIt() {
        val counter = resolver[CounterModel::class, "shared"]

        val other = resolver[OtherModel::class, "shared"]

        assertSame(other, store["shared"])
        assertTrue(counter.cleared)
        assertNotSame(counter, resolver[CounterModel::class, "shared"])
    }
}
