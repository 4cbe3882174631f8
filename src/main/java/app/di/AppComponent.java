/*
 * Wires the app's object graph by hand in four nested scopes: application, activity-retained,
 * activity with its fragments, and one per ViewModel. AppComponent owns six cached singletons
 * built by SingletonProvider, and these look one another up only inside get, so a repository pulls
 * in the API service, LocationManager and UserRepository it needs on first use. Builders from
 * retainedComponentBuilder, activityComponentBuilder and fragmentComponentBuilder create each
 * child component with references to its parents, and children reach shared objects through
 * appComponentRef. ActivityComponent.serviceConfig hands out a ServiceComponentBuilder that takes
 * a SavedStateHandle and builds a ViewModelComponent, whose map supplies six ViewModels keyed by
 * class name. The inject methods copy shared instances into fields of activities and fragments.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.app.tgtg.MainApplication;
import com.app.tgtg.activities.SplashActivity;
import com.app.tgtg.activities.access.SignUpOptionsActivity;
import com.app.tgtg.activities.access.landing.LandingActivity;
import com.app.tgtg.activities.access.onboarding.OnboardingActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.itemview.ItemViewViewModel;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel;
import com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.recommendation.RecommendationViewModel;
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel;

import app.util.DimensionUtils;
import app.tracking.AnalyticsTracker;
import app.sharing.PrefsUtils;
import app.data.local.AppSettings2;
import managers.FirebaseTokenProvider;
import app.data.local.LocationManager;
import app.data.local.UserDataManager;
import app.gateway.OrderGateway;
import app.gateway.RemoteConfig;
import app.main.MainRepositoryImpl;
import app.discover4.ApiServiceHolder;
import app.discover4.ItemRepository;
import repository.VoucherRepository;
import app.discover4.UserRepository;
import app.landing.LandingFragment;
import app.landing.LandingPageFragment;
import app.landing.LandingVideoFragment;
import app.browse.BrowseFragment;
import app.discover.DiscoverFragment;
import app.browse.list2.BrowseListFragment;
import app.browse.list2.BrowseMapFragment;
import app.browse.list2.BrowseMapGoogle;
import app.collections.PresizedMap;
import app.modules.ConfigModule;
import app.providers.ContextProviders;
import favorites.ui.FavoritesFragment;
import onboarding.OnboardingFragment;
import api.ApiClient;
import api.TgtgApiService;
import m5.UserSession;
import hilt.builders.ActivityComponentFactory;
import hilt.builders.FragmentComponentFactory;
import hilt.builders.RetainedComponentFactory;
import hilt.builders.ViewModelComponentFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import hilt.modules.AppContextModule;
import dagger.hilt.android.internal.Contexts;
import hilt.viewmodel.FactoryRegistry;
import inject.InstanceProvider;
import inject.internal.CachingProvider;
import k3.n_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class AppComponent extends ApplicationBase {
  public final AppComponent self = this;

  /**
   * Supplies the application Context through ContextProviders.provideContext and, in
   * serviceConfig, the Application through its applicationContext field.
   */
  public final AppContextModule applicationContextProvider;

  /**
   * Passed to ContextProviders.provideUserDataManager wherever a UserDataManager is built; at the
   * other places it appears it is only null-checked.
   */
  public final ConfigModule appConfig;

  public final n_2 appContext;

  public final n_2 networkModule;

  /**
   * Yields the shared LocationManager, built by SingletonProvider id 0, whatever the field name
   * says.
   */
  public InstanceProvider<LocationManager> apiServiceProvider;

  /**
   * Yields the shared API service from SingletonProvider id 2; every repository and the
   * ApiServiceHolder read it through here.
   */
  public InstanceProvider<TgtgApiService> retrofitProvider;

  /**
   * Yields the ApiServiceHolder from SingletonProvider id 1, which MainActivity's repository
   * receives.
   */
  public InstanceProvider<ApiServiceHolder> cacheProvider;

  /**
   * Yields the shared UserRepository from SingletonProvider id 3.
   */
  public InstanceProvider<UserRepository> repositoryProvider;

  /**
   * Yields the shared VoucherRepository from SingletonProvider id 4.
   */
  public InstanceProvider<VoucherRepository> settingsProvider;

  /**
   * Yields the shared ItemRepository from SingletonProvider id 5, the repository behind most of
   * the ViewModels.
   */
  public InstanceProvider<ItemRepository> consentProvider;

  public AppComponent(AppContextModule applicationContextProvider, n_2 appContext, ConfigModule appConfig,
      n_2 networkModule, AppModule appModule) {
    this.applicationContextProvider = applicationContextProvider;
    this.networkModule = networkModule;
    this.appConfig = appConfig;
    this.appContext = appContext;

    // Runs after every module field is assigned. The providers it creates read these fields only
    // when get is called, so no provider may be used before this constructor returns.
    initialize();
  }

  // Each singleton provider is wrapped so that its instance is created only once.
  private void initialize() {
    InstanceProvider locationProvider = new SingletonProvider<>(self, 0);
    Object uninitialized = CachingProvider.UNINITIALIZED;
    // The instanceof check stops an already caching provider from being wrapped twice; a
    // SingletonProvider is never a CachingProvider, so each field here gets a new CachingProvider.
    this.apiServiceProvider = !(locationProvider instanceof CachingProvider) ? new CachingProvider<>(locationProvider) : locationProvider;
    // Ids do not follow field order: id 2 builds the API service for retrofitProvider and id 1 the
    // ApiServiceHolder for cacheProvider. The order of these steps can change freely because
    // lookups between providers happen only inside get.
    InstanceProvider apiProvider = new SingletonProvider<>(self, 2);
    this.retrofitProvider = !(apiProvider instanceof CachingProvider) ? new CachingProvider<>(apiProvider) : apiProvider;
    InstanceProvider holderProvider = new SingletonProvider<>(self, 1);
    this.cacheProvider = !(holderProvider instanceof CachingProvider) ? new CachingProvider<>(holderProvider) : holderProvider;
    InstanceProvider userProvider = new SingletonProvider<>(self, 3);
    this.repositoryProvider = !(userProvider instanceof CachingProvider) ? new CachingProvider<>(userProvider) : userProvider;
    InstanceProvider settingsSource = new SingletonProvider<>(self, 4);
    this.settingsProvider = !(settingsSource instanceof CachingProvider) ? new CachingProvider<>(settingsSource) : settingsSource;
    InstanceProvider itemProvider = new SingletonProvider<>(self, 5);
    this.consentProvider = !(itemProvider instanceof CachingProvider) ? new CachingProvider<>(itemProvider) : itemProvider;
  }

  /**
   * Leaves the application untouched, although BaseApplication.onCreate still calls it before
   * super.onCreate.
   */
  @Override
  public void inject(MainApplication MainApplication) {
  }

  @Override
  public RetainedComponentFactory retainedComponentBuilder() {
    // Each call returns a new builder, and each build on it makes a new ActivityRetainedComponent
    // that shares this root.
    return new ViewComponentBuilder(self, null);
  }

  /**
   * Builds a new OrderGateway on every call with no caching, so UserRepository, ItemRepository and
   * each MainRepositoryImpl get their own gateway even though they share the other singletons.
   */
  public final OrderGateway createApiClient() {
    return new OrderGateway(ContextProviders.provideContext(applicationContextProvider));
  }

  /**
   * One class serves all six root singletons, with id choosing the type get constructs: 0
   * LocationManager, 1 ApiServiceHolder, 2 the API service, 3 UserRepository, 4 VoucherRepository,
   * 5 ItemRepository. Each get constructs a fresh object, and reuse comes from the wrapper set up
   * in initialize.
   */
  public static final class SingletonProvider<T> implements InstanceProvider<T> {
    public final AppComponent appComponentRef;

    public final int id;

    public SingletonProvider(AppComponent appComponentRef, int id) {
      this.appComponentRef = appComponentRef;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // An id outside 0 to 5 reaches the default branch and throws AssertionError carrying that
      // id.
      switch (id) {
        case 0: { // app.data.local.LocationManager
          AppComponent component = appComponentRef;
          Objects.requireNonNull(component);
          return (T) new LocationManager(ContextProviders.provideContext(component.applicationContextProvider));
        }
        case 1: { // app.discover4.ApiServiceHolder
          // Going through retrofitProvider means the holder wraps the same cached API service that
          // the repositories receive.
          TgtgApiService apiService = appComponentRef.retrofitProvider.get();
          return (T) new ApiServiceHolder(apiService);
        }
        case 2: { // api.TgtgApiService
          Objects.requireNonNull(appComponentRef.networkModule);
          // The static ApiClient is created here only while ApiClient.instance is still null, with
          // both flags true. Later calls reuse the stored client.
          if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient(true, true);
          }
          ApiClient client = ApiClient.instance;
          Intrinsics.checkNotNull(client);
          TgtgApiService apiService = client.apiService;
          // A client whose apiService is null fails here with NullPointerException and this
          // message, so callers never receive null.
          Objects.requireNonNull(apiService, "Cannot return null from a non-@Nullable @Provides method");
          return (T) apiService;
        }
        case 3: { // app.discover4.UserRepository
          AppComponent component = appComponentRef;
          // These lookups create the API service and the LocationManager the first time either is
          // needed, then return the cached ones.
          TgtgApiService apiService = component.retrofitProvider.get();
          LocationManager locationManager = component.apiServiceProvider.get();
          OrderGateway gateway = component.createApiClient();
          UserDataManager userData = ContextProviders.provideUserDataManager(component.appConfig);
          return (T) new UserRepository(apiService, locationManager, gateway, userData);
        }
        case 4: { // repository.VoucherRepository
          AppComponent component = appComponentRef;
          TgtgApiService apiService = component.retrofitProvider.get();
          UserDataManager userData = ContextProviders.provideUserDataManager(component.appConfig);
          return (T) new VoucherRepository(apiService, userData);
        }
        case 5: { // app.discover4.ItemRepository
          AppComponent component = appComponentRef;
          TgtgApiService apiService = component.retrofitProvider.get();
          UserRepository userRepository = component.repositoryProvider.get();
          // Worked case: if neither repository exists yet, the lookup on the line above builds
          // UserRepository, which calls createApiClient once, and this line calls it again, so
          // ItemRepository and UserRepository end up with two different gateways.
          OrderGateway gateway = component.createApiClient();
          LocationManager locationManager = component.apiServiceProvider.get();
          UserDataManager userData = ContextProviders.provideUserDataManager(component.appConfig);
          Objects.requireNonNull(component.appConfig);
          UserSession defaultSession = UserSession.EMPTY;
          UserSession session = UserSession.INSTANCE;
          Objects.requireNonNull(session, "Cannot return null from a non-@Nullable @Provides method");
          return (T) new ItemRepository(apiService, userRepository, gateway, locationManager, userData, session);
        }
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * The activity-retained scope, with one instance per ViewComponentBuilder.build. It keeps a
   * cached lifecycle object and hands out activity-component builders that share this instance and
   * the root.
   */
  public static final class ActivityRetainedComponent extends ServiceBase {
    public final ActivityRetainedComponent activityRetainedComponent = this;

    public final AppComponent appComponentRef;

    public InstanceProvider activityRetainedProvider;

    public ActivityRetainedComponent(AppComponent appComponentRef, AppModule appModule) {
      this.appComponentRef = appComponentRef;

      initialize();

    }

    private void initialize() {
      InstanceProvider lifecycleProvider = new ActivityRetainedProvider<>(appComponentRef, activityRetainedComponent, 0);
      Object uninitialized = CachingProvider.UNINITIALIZED;
      // Wrapped the same way as the root singletons, so getActivityRetainedLifecycle returns one
      // lifecycle object for the whole life of this component.
      this.activityRetainedProvider = !(lifecycleProvider instanceof CachingProvider) ? new CachingProvider<>(lifecycleProvider) : lifecycleProvider;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The raw provider is cast here; what it holds is the object made by Hilt's
      // ActivityRetainedComponentManager lifecycle factory.
      return (ActivityRetainedLifecycle) activityRetainedProvider.get();
    }

    @Override
    public ActivityComponentFactory activityComponentBuilder() {
      // Each call makes a new builder tied to this retained component and the root.
      return new ActivityComponentBuilder(appComponentRef, activityRetainedComponent, null);
    }

    public static final class ActivityRetainedProvider<T> implements InstanceProvider<T> {
      public ActivityRetainedProvider(AppComponent appComponentRef,
          ActivityRetainedComponent activityRetainedComponentRef, int id) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Builds a new lifecycle object on every call through Hilt's factory; the CachingProvider
        // wrapping this provider keeps the first one.
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * The scope for one ViewModel, created by ServiceComponentBuilder.build with a single
   * SavedStateHandle. Its providers are not cached, so every get builds a new ViewModel, while the
   * repositories come from the root's cached providers.
   */
  public static final class ViewModelComponent extends ViewModelBase {
    public final ViewModelComponent viewModelComponent = this;

    public final AppComponent appComponentRef;

    public final ActivityRetainedComponent activityRetainedComponentRef;

    /**
     * The handle given to ItemViewViewModel and TrackingConsentViewModel; it is whatever
     * ServiceComponentBuilder held when build ran.
     */
    public final SavedStateHandle SavedStateHandle;

    public InstanceProvider<BrowseViewModel> browseViewModelProvider;

    public InstanceProvider<DiscoverViewModel> discoverViewModelProvider;

    public InstanceProvider<FavoriteListViewModel> favoriteListViewModelProvider;

    public InstanceProvider<ItemViewViewModel> itemViewViewModelProvider;

    public InstanceProvider<RecommendationViewModel> recommendationViewModelProvider;

    public InstanceProvider<TrackingConsentViewModel> trackingConsentViewModelProvider;

    public ViewModelComponent(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef, SavedStateHandle savedStateHandleParam,
        AppModule appModule) {
      this.appComponentRef = appComponentRef;
      this.activityRetainedComponentRef = activityRetainedComponentRef;
      this.SavedStateHandle = savedStateHandleParam;

      initialize();

    }

    /**
     * Ids 0 to 5 match the case labels in ViewModelProvider.get. These providers are stored bare,
     * without CachingProvider.
     */
    private void initialize() {
      this.browseViewModelProvider = new ViewModelProvider<BrowseViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 0);
      this.discoverViewModelProvider = new ViewModelProvider<DiscoverViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 1);
      this.favoriteListViewModelProvider = new ViewModelProvider<FavoriteListViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 2);
      this.itemViewViewModelProvider = new ViewModelProvider<ItemViewViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 3);
      this.recommendationViewModelProvider = new ViewModelProvider<RecommendationViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 4);
      this.trackingConsentViewModelProvider = new ViewModelProvider<TrackingConsentViewModel>(appComponentRef, activityRetainedComponentRef, viewModelComponent, 5);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, InstanceProvider<ViewModel>> viewModelFactoryMap() {
      // Keys are fully qualified ViewModel class names, the same six names
      // ActivityComponent.serviceConfig lists, so a ViewModel added here needs its name added
      // there as well.
      PresizedMap providers = new PresizedMap(6);
      InstanceProvider<BrowseViewModel> browse = browseViewModelProvider;
      ((Map) providers.map).put("com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel", browse);
      InstanceProvider<DiscoverViewModel> discover = discoverViewModelProvider;
      ((Map) providers.map).put("com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel", discover);
      InstanceProvider<FavoriteListViewModel> favorites = favoriteListViewModelProvider;
      ((Map) providers.map).put("com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel", favorites);
      InstanceProvider<ItemViewViewModel> itemView = itemViewViewModelProvider;
      ((Map) providers.map).put("com.app.tgtg.activities.itemview.ItemViewViewModel", itemView);
      InstanceProvider<RecommendationViewModel> recommendation = recommendationViewModelProvider;
      ((Map) providers.map).put("com.app.tgtg.activities.recommendation.RecommendationViewModel", recommendation);
      InstanceProvider<TrackingConsentViewModel> trackingConsent = trackingConsentViewModelProvider;
      ((Map) providers.map)
          .put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel",
          trackingConsent);
      // The map holds six entries at this point, so the result is an unmodifiable view and callers
      // cannot add or replace providers.
      return ((Map) providers.map).isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap((Map) providers.map);
    }

    /**
     * Builds the ViewModel chosen by id on every get, reading repositories through the root
     * component and the saved-state handle from its ViewModelComponent.
     */
    public static final class ViewModelProvider<T> implements InstanceProvider<T> {
      public final ViewModelComponent viewModelComponent;

      public final int id;

      public ViewModelProvider(AppComponent appComponentRef,
          ActivityRetainedComponent activityRetainedComponentRef, ViewModelComponent viewModelComponent,
          int id) {
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: { // com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
            // consentProvider holds ItemRepository, so the Browse, Discover, Favorites and
            // ItemView ViewModels share one repository instance across all ViewModel components.
            ItemRepository itemRepository = viewModelComponent.appComponentRef.consentProvider.get();
            return (T) new BrowseViewModel(itemRepository);
          }
          case 1: { // com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
            ViewModelComponent component = viewModelComponent;
            ItemRepository itemRepository = component.appComponentRef.consentProvider.get();
            UserRepository userRepository = component.appComponentRef.repositoryProvider.get();
            UserDataManager userData = ContextProviders.provideUserDataManager(component.appComponentRef.appConfig);
            Objects.requireNonNull(component.appComponentRef.appConfig);
            // The tracker is the static AnalyticsTracker.INSTANCE and is not taken from a
            // provider.
            AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
            return (T) new DiscoverViewModel(itemRepository, userRepository, userData, tracker);
          }
          case 2: { // com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel
            ItemRepository itemRepository = viewModelComponent.appComponentRef.consentProvider.get();
            return (T) new FavoriteListViewModel(itemRepository);
          }
          case 3: { // com.app.tgtg.activities.itemview.ItemViewViewModel
            ViewModelComponent component = viewModelComponent;
            ItemRepository itemRepository = component.appComponentRef.consentProvider.get();
            UserDataManager userData = ContextProviders.provideUserDataManager(component.appComponentRef.appConfig);
            Objects.requireNonNull(component.appComponentRef.appConfig);
            AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
            // The handle belongs to this ViewModelComponent, so each ItemViewViewModel sees only
            // the saved state it was built with.
            SavedStateHandle handle = component.SavedStateHandle;
            return (T) new ItemViewViewModel(itemRepository, userData, tracker, handle);
          }
          case 4: { // com.app.tgtg.activities.recommendation.RecommendationViewModel
            // repositoryProvider holds UserRepository, the same instance the root, ItemRepository
            // and DiscoverViewModel use.
            UserRepository userRepository = viewModelComponent.appComponentRef.repositoryProvider.get();
            return (T) new RecommendationViewModel(userRepository);
          }
          case 5: { // com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
            ViewModelComponent component = viewModelComponent;
            SavedStateHandle handle = component.SavedStateHandle;
            UserRepository userRepository = component.appComponentRef.repositoryProvider.get();
            Objects.requireNonNull(component.appComponentRef.appContext);
            // AppSettings2.appsettings must be set before this ViewModel is built. If it is null,
            // Kotlin's UninitializedPropertyAccessException is thrown, and the throw null after it
            // is never reached.
            SharedPreferences settings = AppSettings2.appsettings;
            if (settings == null) {
              Intrinsics.throwUninitializedPropertyAccessException("appsettings");
              throw null;
            }
            // Reuses the stored consent screen id, or creates and stores a new one.
            String consentId = settings.getString("consentScreenUUID", null);
            // Worked case: on the first build the key is missing, so a random UUID string is made
            // and written back; a second build reads that same string, so every
            // TrackingConsentViewModel gets one consent id.
            if (consentId == null) {
              consentId = UUID.randomUUID().toString();
              SharedPreferences storedSettings = AppSettings2.appsettings;
              if (storedSettings == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appsettings");
                throw null;
              }
              PrefsUtils.putString(storedSettings, "consentScreenUUID", consentId);
            }
            // This check cannot fail, since consentId is either a stored non-null string or a
            // newly generated UUID.
            Objects.requireNonNull(consentId,
                "Cannot return null from a non-@Nullable @Provides method");
            AppComponent app = component.appComponentRef;
            n_2 contextModule = app.appContext;
            Context context = ContextProviders.provideContext(app.applicationContextProvider);
            Objects.requireNonNull(contextModule);
            // The country comes from DimensionUtils.trackingConsentCountry on the application
            // context and goes to the ViewModel together with the consent id.
            String country = DimensionUtils.trackingConsentCountry(context);
            return (T) new TrackingConsentViewModel(handle, userRepository, consentId, country);
          }
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The activity scope, built by ActivityComponentBuilder. It keeps only the root and retained
   * components, reads shared singletons through the root and creates fragment components that
   * point back to it.
   */
  public static final class ActivityComponent extends ActivityBase {
    public final ActivityComponent activityComponent = this;

    public final AppComponent appComponentRef;

    public final ActivityRetainedComponent activityRetainedComponentRef;

    public ActivityComponent(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef, Activity activity) {
      this.appComponentRef = appComponentRef;
      this.activityRetainedComponentRef = activityRetainedComponentRef;

    }

    @Override
    public FactoryRegistry.InternalFactory serviceConfig() {
      // The Application comes from Hilt's Contexts.getApplication on the context module's
      // applicationContext; a null result throws NullPointerException on the next line.
      Application application = Contexts.getApplication(appComponentRef.applicationContextProvider.applicationContext);
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      ArrayList list = new ArrayList<>(6);
      list.add("com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel");
      list.add("com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel");
      list.add("com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel");
      list.add("com.app.tgtg.activities.itemview.ItemViewViewModel");
      list.add("com.app.tgtg.activities.recommendation.RecommendationViewModel");
      list.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel");
      // With six names the unmodifiable HashSet branch is taken; the empty and singleton branches
      // apply only to zero or one name, and a repeated name would collapse into one entry.
      Set keys = list.isEmpty() ? Collections.emptySet()
          : list.size() == 1 ? Collections.singleton(list.get(0))
          : Collections.unmodifiableSet(new HashSet<>(list));
      // A new builder on every call; the ViewModel components it builds share this activity's
      // retained component and the root.
      ServiceComponentBuilder builder = new ServiceComponentBuilder(appComponentRef, activityRetainedComponentRef, null);
      return new FactoryRegistry.InternalFactory(application, keys, builder);
    }

    /**
     * Builds a new MainRepositoryImpl on each injection from the cached holder, repositories and
     * LocationManager, a fresh OrderGateway, the static RemoteConfig and token-provider instances,
     * and a NotificationManagerCompat.
     */
    @Override
    public void inject(MainActivity activity) {
      ApiServiceHolder holder = appComponentRef.cacheProvider.get();
      UserRepository userRepository = appComponentRef.repositoryProvider.get();
      VoucherRepository settingsRepository = appComponentRef.settingsProvider.get();
      LocationManager locationManager = appComponentRef.apiServiceProvider.get();
      OrderGateway gateway = appComponentRef.createApiClient();
      Objects.requireNonNull(appComponentRef.networkModule);
      RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
      Objects.requireNonNull(appComponentRef.appConfig);
      FirebaseTokenProvider tokenProvider = FirebaseTokenProvider.INSTANCE;
      AppComponent app = appComponentRef;
      n_2 contextModule = app.appContext;
      Context context = ContextProviders.provideContext(app.applicationContextProvider);
      Objects.requireNonNull(contextModule);
      // Built from the application context obtained above, not from the activity being injected.
      NotificationManagerCompat compat = NotificationManagerCompat.from(context);
      Intrinsics.checkNotNullExpressionValue(compat, "from(context)");
      activity.mainModel = new MainRepositoryImpl(holder, userRepository, settingsRepository, locationManager, gateway, remoteConfig, tokenProvider, compat);
    }

    @Override
    public void injectLandingActivity(LandingActivity activity) {
      // apiServiceProvider yields the shared LocationManager, the same object MainActivity's
      // repository receives.
      activity.locationManager = appComponentRef.apiServiceProvider.get();
      Objects.requireNonNull(appComponentRef.networkModule);
      activity.remoteConfigFireBase = RemoteConfig.INSTANCE;
    }

    @Override
    public void injectSignUpOptionsActivity(SignUpOptionsActivity activity) {
      activity.locationManager = appComponentRef.apiServiceProvider.get();
    }

    @Override
    public FragmentComponentFactory fragmentComponentBuilder() {
      // Each call makes a new builder, and every fragment component it builds points to this
      // activity component and reuses its serviceConfig.
      return new FragmentComponentBuilder(appComponentRef, activityRetainedComponentRef, activityComponent, null);
    }

    /**
     * This method and the other empty inject methods below set no fields; they exist because the
     * injector interfaces ActivityBase implements declare them.
     */
    @Override
    public void inject(SplashActivity activity) {
    }

    @Override
    public void injectTrackingConsentDetailActivity(TrackingConsentDetailActivity activity) {
    }

    @Override
    public void injectRecommendationActivity(RecommendationActivity activity) {
    }

    @Override
    public void injectTrackingConsentActivity(TrackingConsentActivity activity) {
    }

    @Override
    public void inject(OnboardingActivity activity) {
    }

    @Override
    public void injectItemViewActivity(ItemViewActivity activity) {
    }
  }

  /**
   * The fragment scope. It stores its parent activity component and the root, and fills fields of
   * the landing and onboarding fragments from shared instances.
   */
  public static final class FragmentComponent extends FragmentBase {
    public final AppComponent appComponentRef;

    public final ActivityComponent activityComponentRef;

    public FragmentComponent(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef, ActivityComponent activityComponentRef, Fragment fragment) {
      this.appComponentRef = appComponentRef;
      this.activityComponentRef = activityComponentRef;

    }

    @Override
    public FactoryRegistry.InternalFactory serviceConfig() {
      // Delegates to the activity component, so a fragment gets the same six ViewModel names and a
      // builder on the same retained component.
      return activityComponentRef.serviceConfig();
    }

    /**
     * Sets the static AnalyticsTracker and the shared LocationManager that activities also
     * receive.
     */
    @Override
    public void injectLandingFragment(LandingFragment fragment) {
      Objects.requireNonNull(appComponentRef.appConfig);
      fragment.eventTrackingManager = AnalyticsTracker.INSTANCE;
      fragment.locationManager = appComponentRef.apiServiceProvider.get();
    }

    @Override
    public void injectLandingVideoFragment(LandingVideoFragment fragment) {
      Objects.requireNonNull(appComponentRef.networkModule);
      RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
      Objects.requireNonNull(appComponentRef.appConfig);
      fragment.eventTrackingManager = AnalyticsTracker.INSTANCE;
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment fragment) {
      fragment.locationManager = appComponentRef.apiServiceProvider.get();
      Objects.requireNonNull(appComponentRef.appConfig);
      fragment.eventTrackingManager = AnalyticsTracker.INSTANCE;
    }

    @Override
    public void injectLandingPageFragment(LandingPageFragment fragment) {
      Objects.requireNonNull(appComponentRef.networkModule);
      RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
      Objects.requireNonNull(appComponentRef.appConfig);
      fragment.eventTracker = AnalyticsTracker.INSTANCE;
    }

    /**
     * This method and the other browse, discover, favorites and map inject methods below set no
     * fields.
     */
    @Override
    public void injectBrowseFragment(BrowseFragment fragment) {
    }

    @Override
    public void injectDiscoverFragment(DiscoverFragment fragment) {
    }

    @Override
    public void injectFavoritesFragment(FavoritesFragment fragment) {
    }

    @Override
    public void injectBrowseListFragment(BrowseListFragment fragment) {
    }

    @Override
    public void injectBrowseMapGoogle(BrowseMapGoogle fragment) {
    }

    @Override
    public void injectBrowseMapFragment(BrowseMapFragment fragment) {
    }
  }

  /**
   * Takes the SavedStateHandle of one ViewModel and builds the component that creates it.
   */
  public static final class ServiceComponentBuilder implements ViewModelComponentFactory {
    /**
     * Holds the SavedStateHandle whatever its name says; savedStateHandle must be called before
     * build, or the ViewModelComponent receives whatever value is held, null at first.
     */
    public SavedStateHandle lifecycleOwner;

    public final AppComponent appComponentRef;

    public final ActivityRetainedComponent activityRetainedComponentRef;

    public ServiceComponentBuilder(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef, AppModule appModule) {
      this.appComponentRef = appComponentRef;
      this.activityRetainedComponentRef = activityRetainedComponentRef;
    }

    @Override
    public ServiceComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here with NullPointerException rather than reaching the
      // ViewModels.
      this.lifecycleOwner = Objects.requireNonNull(handle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Each build makes a separate ViewModelComponent with its own uncached ViewModel providers,
      // sharing the root and retained components.
      return new ViewModelComponent(appComponentRef, activityRetainedComponentRef, lifecycleOwner, null);
    }
  }

  public static final class FragmentComponentBuilder implements FragmentComponentFactory {
    public Fragment fragment;

    public final AppComponent appComponentRef;

    public final ActivityRetainedComponent activityRetainedComponentRef;

    public final ActivityComponent activityComponentRef;

    public FragmentComponentBuilder(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef,
        ActivityComponent activityComponentRef, AppModule appModule) {
      this.appComponentRef = appComponentRef;
      this.activityRetainedComponentRef = activityRetainedComponentRef;
      this.activityComponentRef = activityComponentRef;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here with NullPointerException before build can run.
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Each build makes a new FragmentComponent on the same activity and retained components.
      return new FragmentComponent(appComponentRef, activityRetainedComponentRef, activityComponentRef, fragment);
    }
  }

  public static final class ActivityComponentBuilder implements ActivityComponentFactory {
    public Activity activity;

    public final AppComponent appComponentRef;

    public final ActivityRetainedComponent activityRetainedComponentRef;

    public ActivityComponentBuilder(AppComponent appComponentRef,
        ActivityRetainedComponent activityRetainedComponentRef, AppModule appModule) {
      this.appComponentRef = appComponentRef;
      this.activityRetainedComponentRef = activityRetainedComponentRef;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null activity is rejected here with NullPointerException before build can run.
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      return new ActivityComponent(appComponentRef, activityRetainedComponentRef, activity);
    }
  }

  /**
   * A builder at root level that takes no input; build makes a new ActivityRetainedComponent on
   * each call.
   */
  public static final class ViewComponentBuilder implements RetainedComponentFactory {
    public final AppComponent appComponentRef;

    public ViewComponentBuilder(AppComponent appComponentRef, AppModule appModule) {
      this.appComponentRef = appComponentRef;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponent(appComponentRef, null);
    }
  }
}
