/*
 * Wires the object graph for split-install support from one ContextModule, creating every provider
 * in the constructor. Most providers are wrapped in DoubleCheck before being stored or passed on,
 * and each instanceof test skips wrapping when the provider already is one. Two fields,
 * callbackProvider and listenerProvider, start as empty LazyProvider placeholders so that
 * providers built earlier can already take them as dependencies. Their delegates are assigned
 * later in the constructor, once the providers they need exist. Nothing should call get() on the
 * graph's providers until the constructor has returned, because both placeholder delegates are set
 * only near its end.
 */
package app.split;

import android.content.Context;

import androidx.navigation.StateProviders;

import java.util.concurrent.Executor;

import callbacks.CallbackFactory;
import chunks.ChunkTracker;
import executors.ExecutorsHolder;
import internal.DoubleCheck;
import internal.LazyProvider;
import internal.Provider;
import payment.PaymentModule;
import resources.ResourceProvider;
import sessionbinding.SessionCallbackFactory;
import sessions.SplitSessionHolder;
import storage.StorageProvider;

public final class SplitComponentGraph
{
  public final ContextModule module;
  public Provider<Context> contextProvider;
  public Provider<SplitFileFactory> sessionStateProvider;
  public Provider<RedirectState> dataProvider;
  public Provider<UserAbortedState> executorServiceProvider;
  public Provider<SplitManager> managerProvider;
  public Provider<String> packageNameProvider;
  public Provider<SplitSessionCallback> callbackProvider;
  public Provider<Executor> executorProvider;
  public Provider<RetryAuthPayloadCoroutine> stateProvider;
  public Provider<ItemCoroutine> listenerProvider;
  public Provider<SplitStateFactory> fileProvider;
  public Provider<SplitVerifierFactory> verifierProvider;
  public Provider<SplitRequestFactory> requestProvider;
  public Provider<ChunkTracker> taskProvider;
  public Provider<SplitDownloadFactory> downloadProvider;
  public Provider<SplitCleanupFactory> statusProvider;
  public Provider<PaymentFragment> controllerProvider;
  public Provider<IdealObserver> serviceProvider;
  public Provider<Executor> backgroundExecutorProvider;
  public Provider<SplitClientFactory> utilProvider;
  public Provider<SplitSessionHolder> sessionHolderProvider;
  public Provider<AppConfig> handlerProvider;
  public Provider<SessionStateHelper> helperProvider;

  public SplitComponentGraph(ContextModule contextModule) {
    this.module = contextModule;

    ContextProvider contextSource = new ContextProvider(contextModule);
    // contextProvider is stored unwrapped, and most providers below start from it.
    this.contextProvider = contextSource;

    Provider sessionState = new ProviderAdapter(contextSource, (char[]) null);
    Object uninitialized = DoubleCheck.UNINITIALIZED;
    // The same guard-then-wrap pattern repeats for each provider below. The wrapped form, not the
    // raw adapter, is the one stored and handed on.
    if (!(sessionState instanceof DoubleCheck)) {
      sessionState = new DoubleCheck<>(sessionState);
    }
    this.sessionStateProvider = sessionState;

    // dataProvider is built on the wrapped sessionState, and many providers further down depend on
    // dataProvider.
    Provider data = new ProcessPaymentContinuation(this.contextProvider, sessionState, (short[]) null);
    this.dataProvider = !(data instanceof DoubleCheck) ? new DoubleCheck<>(data) : data;

    // The UserAbortedState provider comes from a shared static and is stored as
    // executorServiceProvider. Several providers below take it as a dependency.
    Provider abortedState = StateProviders.userAbortedState;
    if (!(abortedState instanceof DoubleCheck)) {
      abortedState = new DoubleCheck<>(abortedState);
    }
    this.executorServiceProvider = abortedState;

    Provider manager = new ProcessPaymentContinuation(this.contextProvider, abortedState, (char[]) null);
    this.managerProvider = !(manager instanceof DoubleCheck) ? new DoubleCheck<>(manager) : manager;

    Provider packageName = new ResourceProvider(this.contextProvider);
    this.packageNameProvider =
        !(packageName instanceof DoubleCheck) ? new DoubleCheck<>(packageName) : packageName;

    // Filled in below once its dependencies exist.
    this.callbackProvider = new LazyProvider<>();

    // This is the shared executor from ExecutorsHolder. It is wrapped once here and passed to
    // several providers below.
    Provider executor = ExecutorsHolder.executorProvider;
    if (!(executor instanceof DoubleCheck)) {
      executor = new DoubleCheck<>(executor);
    }
    this.executorProvider = executor;

    // stateProvider takes callbackProvider while it is still an empty placeholder. That works only
    // because the LazyProvider object already exists, and its delegate is assigned near the end of
    // the constructor.
    Provider state = new SessionProvider(
        this.dataProvider,
        this.callbackProvider,
        this.executorServiceProvider,
        executor);
    this.stateProvider = !(state instanceof DoubleCheck) ? new DoubleCheck<>(state) : state;

    // A second placeholder breaks a dependency cycle. fileProvider needs the listener provider,
    // the listener's delegate needs controllerProvider, and controllerProvider needs fileProvider.
    LazyProvider listener = new LazyProvider<>();
    this.listenerProvider = listener;

    Provider stateFactory = new SessionProvider(
        this.dataProvider,
        this.callbackProvider,
        listener,
        this.executorServiceProvider,
        (byte[]) null);
    this.fileProvider =
        !(stateFactory instanceof DoubleCheck) ? new DoubleCheck<>(stateFactory) : stateFactory;

    Provider verifier = new ProviderAdapter(this.dataProvider, (short[]) null);
    this.verifierProvider = !(verifier instanceof DoubleCheck) ? new DoubleCheck<>(verifier) : verifier;

    Provider request = new ProviderAdapter(this.dataProvider);
    this.requestProvider = !(request instanceof DoubleCheck) ? new DoubleCheck<>(request) : request;

    // The chunk tracker comes from the shared ModuleHolder.callbackFactory and is stored as
    // taskProvider for the download, updates and config providers.
    CallbackFactory trackerSource = ModuleHolder.callbackFactory;
    Provider tracker;
    if ((Object) trackerSource instanceof DoubleCheck) {
      tracker = trackerSource;
    } else {
      tracker = new DoubleCheck<>(trackerSource);
    }
    this.taskProvider = tracker;

    Provider download = new ControllerFactory(
        this.dataProvider,
        this.callbackProvider,
        this.stateProvider,
        this.executorProvider,
        this.executorServiceProvider,
        tracker);
    this.downloadProvider = !(download instanceof DoubleCheck) ? new DoubleCheck<>(download) : download;

    Provider cleanup = new ProcessPaymentContinuation(this.dataProvider, this.callbackProvider, (int[]) null);
    this.statusProvider = !(cleanup instanceof DoubleCheck) ? new DoubleCheck<>(cleanup) : cleanup;

    // progressProvider and updatesProvider stay local. They are only fed into the controller
    // provider and are never stored as fields.
    ProviderAdapter progressSource = new ProviderAdapter(this.callbackProvider, (byte[]) null);
    Provider progressProvider =
        (Object) progressSource instanceof DoubleCheck ? progressSource : new DoubleCheck<>(progressSource);

    SessionProvider updatesSource = new SessionProvider(
        this.stateProvider,
        this.dataProvider,
        progressProvider,
        this.taskProvider,
        (char[]) null);
    Provider updatesProvider =
        (Object) updatesSource instanceof DoubleCheck ? updatesSource : new DoubleCheck<>(updatesSource);

    // controllerProvider gathers the state, file, verifier, request, download and cleanup
    // providers built above. This is the provider the listener delegate below needs.
    Provider controller = new DownloadService(
        this.stateProvider,
        this.callbackProvider,
        this.fileProvider,
        this.verifierProvider,
        this.requestProvider,
        this.downloadProvider,
        this.statusProvider,
        updatesProvider);
    this.controllerProvider =
        !(controller instanceof DoubleCheck) ? new DoubleCheck<>(controller) : controller;

    Provider service = PaymentModule.instance;
    this.serviceProvider = !(service instanceof DoubleCheck) ? new DoubleCheck<>(service) : service;

    // ModuleHolder.executorProvider is a ServiceProvider, whose get() builds a new object on every
    // call. It is wrapped before use like the rest.
    ServiceProvider backgroundSource = ModuleHolder.executorProvider;
    Provider backgroundExecutor;
    if ((Object) backgroundSource instanceof DoubleCheck) {
      backgroundExecutor = backgroundSource;
    } else {
      backgroundExecutor = new DoubleCheck<>(backgroundSource);
    }
    this.backgroundExecutorProvider = backgroundExecutor;

    // This delegate closes the listener cycle. It needs controllerProvider, which only now exists,
    // and it still reaches callbacks through the unfilled placeholder.
    Provider listenerDelegate = new DownloadService(
        this.contextProvider,
        this.stateProvider,
        this.controllerProvider,
        this.callbackProvider,
        this.executorServiceProvider,
        this.serviceProvider,
        this.executorProvider,
        backgroundExecutor,
        null);
    if (!(listenerDelegate instanceof DoubleCheck)) {
      listenerDelegate = new DoubleCheck<>(listenerDelegate);
    }
    LazyProvider listenerHolder = (LazyProvider) this.listenerProvider;
    // The delegate is assigned exactly once. If one is already present, the graph was wired twice,
    // so this throws IllegalStateException rather than replacing it.
    if (listenerHolder.delegate != null) {
      throw new IllegalStateException();
    }
    listenerHolder.delegate = listenerDelegate;

    // utilProvider is the first provider to use listenerProvider after its delegate has been set.
    Provider client = new ControllerFactory(
        this.packageNameProvider,
        this.listenerProvider,
        this.executorServiceProvider,
        this.contextProvider,
        this.sessionStateProvider,
        this.executorProvider,
        null);
    if (!(client instanceof DoubleCheck)) {
      client = new DoubleCheck<>(client);
    }
    this.utilProvider = client;

    // The callback delegate comes last among the placeholders because SessionCallbackFactory needs
    // utilProvider, which in turn needs the filled listenerProvider. Every earlier provider
    // reached callbacks only through the placeholder.
    Provider callbackDelegate = new SessionCallbackFactory(this.contextProvider, this.managerProvider, client);
    if (!(callbackDelegate instanceof DoubleCheck)) {
      callbackDelegate = new DoubleCheck<>(callbackDelegate);
    }
    LazyProvider callbackHolder = (LazyProvider) this.callbackProvider;
    // Same single-assignment check as for the listener placeholder.
    if (callbackHolder.delegate != null) {
      throw new IllegalStateException();
    }
    callbackHolder.delegate = callbackDelegate;

    // The session holder is built from the context through StorageProvider and is then used only
    // by the config provider below.
    StorageProvider holderSource = new StorageProvider(this.contextProvider, (short[]) null);
    Provider sessionHolder;
    if ((Object) holderSource instanceof DoubleCheck) {
      sessionHolder = holderSource;
    } else {
      sessionHolder = new DoubleCheck<>(holderSource);
    }
    this.sessionHolderProvider = sessionHolder;

    // handlerProvider depends on both placeholders, so it is built after their delegates are in
    // place.
    Provider config = new AppConfigFactory(
        this.dataProvider,
        this.callbackProvider,
        this.listenerProvider,
        sessionHolder,
        this.stateProvider,
        this.executorServiceProvider,
        this.serviceProvider,
        this.executorProvider,
        this.taskProvider);
    if (!(config instanceof DoubleCheck)) {
      config = new DoubleCheck<>(config);
    }
    this.handlerProvider = config;

    // Created but not stored.
    new ProcessPaymentContinuation(config, this.contextProvider);

    // helperProvider depends only on the context and data providers.
    Provider helper = new ProcessPaymentContinuation(this.contextProvider, this.dataProvider, (byte[]) null);
    this.helperProvider = !(helper instanceof DoubleCheck) ? new DoubleCheck<>(helper) : helper;
  }
}
