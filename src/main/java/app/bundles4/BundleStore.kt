/*
 * Keeps the bundle, user product, pair and user bundle states of the current service as
 * BehaviorSubjects and reloads them when EventBus events arrive. refreshSubscriptions starts the
 * catalog bundle load and the product load on io threads. It then wires combineLatest chains:
 * bundlePairsState is derived from bundles and products, and userBundlesState from the service
 * subscriptions and bundles. loadBundles runs BundleFilterTask on a computation thread before it
 * publishes the bundles as Success. Each async result is applied only while the state it started
 * from is still current, and the loading and reloadPending flags keep filter runs from
 * overlapping.
 */
package app.bundles4

import android.content.Context
import app.books2.ServiceSubscriptions
import app.cache.EventBus
import app.catalog.CatalogManager
import app.bundles.BundlesLoader
import app.core.Resource
import bundles.UserBundleProduct
import app.core.isIdleOrError
import app.bundles.toConnectionError
import app.events.BundleChangedEvent
import events.ServiceChangedEvent
import app.events.ServiceEvent
import app.events.ServiceEvent as SettingsAllViewModel
import app.events.SubscriptionChangedEvent
import app.layout.MultiHandler
import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import subjects.StateSubject

/**バンドル情報などの状態をEventBusから購読しキャッシュするクラス.*/
class BundleStore(val context: Context, val subscriptionRepository: ServiceSubscriptions) {
    /**
     * Starts Empty. refreshSubscriptions moves it to Loading, then loadBundles publishes Success
     * or a connection error.
     */
    val bundlesState: BehaviorSubject<Resource<List<Bundle>>> =
        BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>())

    val productsState: BehaviorSubject<Resource<List<UserBundleProduct>>> =
        BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.Empty<List<UserBundleProduct>>())

    val userBundlesState: BehaviorSubject<Resource<List<Bundle>>> =
        BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>())

    /**
     * Written only by the combineLatest chain in refreshSubscriptions, through BundlePairCombiner.
     */
    val bundlePairsState: BehaviorSubject<Resource<List<Pair<UserBundleProduct, Bundle>>>> =
        BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(
            Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>()
        )

    /**
     * Latest licence load result for the current service; starts Empty (no licence held). The
     * licence load emits into it only while the store still points at the service it was started for.
     */
    val licenseUpdates: StateSubject<Resource<*>> =
        StateSubject(BehaviorSubject.createDefault<Resource<*>>(Resource.Empty<Any>()))

    /**現在選択中のサービス.*/
    var service: Service? = null

    /**
     * True while a BundleFilterTask run is in flight; during that time refreshBundles only sets
     * reloadPending.
     */
    var loading = false

    /**
     * Asks the running filter pass to run again if it ends unfinished. It is cleared whenever a
     * new bundles load or filter run starts.
     */
    var reloadPending = false

    var bundlesSubscription: Disposable? = null

    var productsSubscription: Disposable? = null

    val disposables = CompositeDisposable()

    init {
        val localDisposables = CompositeDisposable()

        // SettingsAllViewModel is an import alias of ServiceEvent, so this subscription and the
        // ServiceEvent one below both call refreshBundles for the same event.
        localDisposables.add(
            EventBus.observe<SettingsAllViewModel>(SettingsAllViewModel::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshBundles()
                }
        )

        localDisposables.add(
            EventBus.observe<ServiceChangedEvent>(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshSubscriptions()
                }
        )

        // The handler resets products to Empty and reruns refreshSubscriptions.
        val subscriptionChangeHandler = SubscriptionChangeHandler(this)
        localDisposables.add(
            EventBus.observe<SubscriptionChangedEvent>(SubscriptionChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    subscriptionChangeHandler(event)
                }
        )

        localDisposables.add(
            EventBus.observe<ServiceEvent>(ServiceEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshBundles()
                }
        )
        localDisposables.add(
            EventBus.observe(BundleChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    refreshBundles()
                }
        )

        // Loads state at construction. service is still null here, so any current service counts
        // as changed, and every load and chain below is started.
        refreshSubscriptions()
    }

    /** The bundles the service offers, as the catalog lists them (read off the calling thread). */
    fun getBundles(service: Service): Single<List<Bundle>> =
        Single.fromCallable { CatalogManager.getBundles(service) }

    /**
     * Gives up when no service is current or no bundle list is held yet. It reloads only when no
     * bundle has products: two bundles with empty product lists lead to loadBundles, while one
     * product anywhere stops it.
     */
    fun refreshBundles() {
        val currentService = DraviNoApp.getInstance().serviceManager.currentService() ?: return
        val bundles = bundlesState.value?.getData() ?: run {
            // 現時点でバンドルリストが未取得の場合何もしない.
            return
        }
        if (loading) {
            // まだバンドル情報の整理処理中の場合、処理完了後に再度バンドルリストを整理しなおす
            reloadPending = true
            return
        }
        // 情報を持つバンドルが一つでもあればリロードしない
        if (bundles.any { it.products.isNotEmpty() }) {
            return
        }
        // リロード実行
        loadBundles(currentService, bundles)
    }

    //サブスクリプションの取得もしくはEventBusの監視を行う
    fun refreshSubscriptions() {
        val currentService = MultiHandler.currentService() ?: return
        val isChangedService = currentService != service

        // サービスが変わったか、状態がIdleまたはErrorの場合に情報を取得する
        var requestBundles = isChangedService || bundlesState.value.isIdleOrError()

        var requestProducts = isChangedService || productsState.value.isIdleOrError()

        // Set before the loads start, so a later call compares against this service even while
        // those loads are still running.
        service = currentService

        if (requestBundles) {
            // 書籍情報を取得する
            loading = false
            reloadPending = false
            // Loadingに設定
            bundlesState.onNext(Resource.Loading())
            // The Loading value just pushed is kept as a token. The result is applied only while
            // bundlesState still equals it, so a load replaced by a newer refresh cannot overwrite
            // the state.
            val loadingState = bundlesState.value
            Single.fromCallable {
                CatalogManager.getBundles(currentService)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bundles ->
                    if (bundlesState.value == loadingState) {
                        loadBundles(currentService, bundles)
                    }
                }, { throwable ->
                    if (bundlesState.value == loadingState) {
                        bundlesState.onNext(throwable.toConnectionError(context))
                    }
                })
                .apply {
                    disposables.add(this)
                }
        }

        if (requestProducts) {
            val loadingProducts = Resource.Loading<List<UserBundleProduct>>()
            productsState.onNext(loadingProducts)
            // The handler publishes Success only while productsState still equals loadingProducts,
            // the same check the error branch makes.
            val productsUpdateHandler = ProductsUpdateHandler(this, loadingProducts)
            Single.fromCallable {
                BundlesLoader.load(currentService)
            }
                .subscribeOn(Schedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ products ->
                    productsUpdateHandler(products)
                }, { throwable ->
                    if (productsState.value == loadingProducts) {
                        productsState.onNext(throwable.toConnectionError(context))
                    }
                })
                .apply {
                    disposables.add(this)
                }
        }

        // The previous pair chain is disposed before a new one is built, so only one combineLatest
        // writes bundlePairsState.
        if (requestBundles || requestProducts) {
            // 一旦Subscriptionを止めてから
            productsSubscription?.also { disposable ->
                disposable.dispose()
            }
            //Merge
            productsSubscription = Observable
                .combineLatest(
                    bundlesState,
                    productsState,
                    BiFunction<Resource<*>, Resource<*>, Resource<*>> { resourceBundle, resourceUser ->
                        BundlePairCombiner.COMBINER(resourceBundle, resourceUser)
                    }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { productsInfo ->
                    @Suppress("UNCHECKED_CAST")
                    bundlePairsState.onNext(productsInfo as Resource<List<Pair<UserBundleProduct, Bundle>>>)
                }
        }

        // ユーザーの契約情報を取得
        if (isChangedService) {
            // 一旦Subscriptionを止めてから
            bundlesSubscription?.also { disposable ->
                disposable.dispose()
            }

            //Merge
            bundlesSubscription = Observable
                .combineLatest(
                    subscriptionRepository.observeService(currentService),
                    bundlesState,
                    BiFunction<Resource<*>, Resource<*>, Resource<*>> { resourceA, resourceB ->
                        StatesMerger.MERGER(resourceA, resourceB)
                    }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { productsInfo ->
                    @Suppress("UNCHECKED_CAST")
                    userBundlesState.onNext(productsInfo as Resource<List<Bundle>>)
                }
        } else if (userBundlesState.value.isIdleOrError()) {
            // On the same service, a userBundlesState that is idle or in error only leads to
            // observeService being called again; the existing merge chain is kept.
            subscriptionRepository.observeService(currentService)
        }
    }

    /**サービスのバンドル情報を取得します.*/
    fun loadBundles(currentService: Service, bundles: List<Bundle>) {
        // The value held now is the guard token. Once anything else is pushed to bundlesState,
        // this run's result and error are ignored, and loading is left as the newer run sets it.
        val current = bundlesState.value
        loading = true
        reloadPending = false

        Single.fromCallable(BundleFilterTask(currentService, this, bundles))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finished ->
                if (bundlesState.value == current) {
                    loading = false

                    // A finished pass and the final fallback both publish the same bundles as
                    // Success. Only an unfinished pass with reloadPending set runs the filter
                    // again instead.
                    if (finished) {
                        bundlesState.onNext(Resource.Success(bundles))
                    } else if (reloadPending) {
                        // 再ロード判定が立っているならもう一度バンドルを取得する.
                        loadBundles(currentService, bundles)
                    } else {
                        // The service's catalog had no titles yet (its first load still runs): the
                        // bundles show as the service listed them, and refreshBundles looks their
                        // titles up later.
                        bundlesState.onNext(Resource.Success(bundles))
                    }
                }
            }, { throwable ->
                if (bundlesState.value == current) {
                    loading = false
                    // The error is mapped to a connection error Resource using the store's
                    // context.
                    bundlesState.onNext(throwable.toConnectionError(context))
                }
            })
            .apply {
                disposables.add(this)
            }
    }

    companion object {
        /** Reloads the bundles of [store] (refreshBundles: the current service's list, once it is held). */
        @JvmStatic
        fun reload(store: BundleStore) {
            // Delegates to refreshBundles, so all of its early returns apply.
            store.refreshBundles()
        }
    }
}
