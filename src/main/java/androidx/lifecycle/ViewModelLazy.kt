package androidx.lifecycle

import androidx.lifecycle.ViewModelProvider.Factory
import kotlin.reflect.KClass

/**
 * Implementation of `Lazy` interface
 * that is backed by a [ViewModelStore] created by
 * [storeProducer] and a [Factory] from
 * [factoryProducer].
 *
 * @param VM the type of ViewModel to be managed by this Lazy.
 * @param viewModelClass the class of the ViewModel subclass instance to lazily create
 * and associate with the ViewModelStore
 * @param storeProducer function that returns the ViewModelStore from which a ViewModel with
 * type [VM] can be retrieved if previously created.
 * @param factoryProducer function that returns a Factory from which a ViewModel with
 * type [VM] can be instantiated.
 */
class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> Factory
) : Lazy<VM> {
    private var cached: VM? = null

    /**
     * Producers run only on first access; later reads return the cached instance.
     */
    override val value: VM
        get() {
            var viewModel = cached
            if (viewModel == null) {
                // The factory is obtained before the store, and neither is requested again once
                // cached.
                val factory = factoryProducer()
                val store = storeProducer()
                // If the store already holds this class, the provider returns it instead of
                // creating another.
                viewModel = ViewModelProvider(
                    store,
                    factory
                ).get(viewModelClass.java)
                cached = viewModel
            }
            return viewModel
        }

    /**
     * Stays false until the first read of value.
     */
    override fun isInitialized(): Boolean = cached != null
}
