/*
 * Base for the app's screens. It republishes lifecycle callbacks as an Rx stream, tracks
 * system-bar insets, and owns disposables and a coroutine scope that are torn down in onDestroy.
 * Insets from the content view's listener feed a replaying subject. setupToolbar and
 * setTransitionViews wait for the first real value and apply it once. Overriding callbacks must
 * call super, or events, view actions and cleanup are skipped.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.compat.CompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : CompatActivity(), CoroutineScope {

    /**
     * MOVED_TO_FOREGROUND follows START only after an earlier stop; MOVED_TO_BACKGROUND follows
     * every STOP.
     */
    enum class LifecycleEvent { CREATE, START, RESUME, PAUSE, STOP, DESTROY, MOVED_TO_FOREGROUND, MOVED_TO_BACKGROUND }

    /** System bar insets reaching the content, in pixels. */
    class Insets(@JvmField val top: Int, @JvmField val bottom: Int) {
        /**
         * All the bottom fields hold the same value, and topInset holds the same value as top.
         */
        @JvmField val topInset = top
        @JvmField val bottomInset = bottom
        @JvmField val bottomMargin = bottom
        @JvmField val navigationBarInset = bottom
    }

    private val disposables = CompositeDisposable()
    /**
     * No replay: a subclass that subscribes after super.onCreate has already missed CREATE.
     */
    private val lifecycleSubject = PublishSubject.create<LifecycleEvent>()
    /**
     * Replays the latest insets to each new subscriber.
     */
    private val insetsSubject = BehaviorSubject.create<Insets>()
    /**
     * Compared by identity with !==, so a real all-zero Insets from the listener is still
     * accepted.
     */
    private val noInsets = Insets(0, 0)
    private var stopped = false

    /** Views that want to update themselves each time the screen comes back. */
    val viewActions = ArrayList<Runnable>()

    /**
     * SupervisorJob lets one failing child fail without cancelling the others; the whole scope is
     * cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val margins: Observable<Insets> get() = insetsSubject

    fun getInsetsObservable(): Observable<Insets> = insetsSubject

    /** App-wide events, such as a finished log-in, delivered on the main thread. */
    fun eventBus(): Observable<Any> = appEvents.observeOn(AndroidSchedulers.mainThread())

    /**
     * This and the next four methods return the same stream.
     */
    fun events(): Observable<LifecycleEvent> = lifecycleSubject

    fun getEvents(): Observable<LifecycleEvent> = lifecycleSubject

    fun observeEvents(): Observable<LifecycleEvent> = lifecycleSubject

    fun eventStream(): Observable<LifecycleEvent> = lifecycleSubject

    fun lifecycleEvents(): Observable<LifecycleEvent> = lifecycleSubject

    /**
     * All are disposed together in onDestroy. One added after that is disposed at once by the
     * composite.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun composite(disposable: Disposable) = addDisposable(disposable)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(LifecycleEvent.CREATE)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        val content = findViewById<View>(android.R.id.content) ?: return
        // Each content change replaces the listener. The insets are returned unconsumed, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            insetsSubject.onNext(Insets(insets.systemWindowInsetTop, insets.systemWindowInsetBottom))
            insets
        }
        // Seeded only once, so later content changes keep the last real value.
        if (!insetsSubject.hasValue()) insetsSubject.onNext(noInsets)
        // Asks for a new insets pass so that the listener fires for this content.
        ViewCompat.requestApplyInsets(content)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(LifecycleEvent.START)
        if (stopped) lifecycleSubject.onNext(LifecycleEvent.MOVED_TO_FOREGROUND)
        stopped = false
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(LifecycleEvent.RESUME)
        // Runs on every resume, including the first.
        viewActions.forEach { it.run() }
    }

    override fun onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP)
        lifecycleSubject.onNext(LifecycleEvent.MOVED_TO_BACKGROUND)
        stopped = true
        super.onStop()
    }

    override fun onDestroy() {
        // DESTROY is emitted before disposal, so subscribers still receive it.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY)
        disposables.dispose()
        cancel()
        super.onDestroy()
    }

    /** Pads the toolbar (or the content when there is none) and the content's bottom by the system bars. */
    fun setupToolbar() {
        val content = findViewById<View>(android.R.id.content) ?: return
        val container = (content as? android.view.ViewGroup)?.getChildAt(0) ?: content
        // take(1) applies the first real insets only once. Each call adds them again to the
        // current padding, e.g. a paddingTop of 8 with an inset of 24 gives 32.
        addDisposable(margins.filter { it !== noInsets }.take(1).subscribe { insets ->
            val toolbar = findViewById<View>(resources.getIdentifier("toolbar", "id", packageName))
            toolbar?.setPadding(toolbar.paddingLeft, toolbar.paddingTop + insets.topInset, toolbar.paddingRight, toolbar.paddingBottom)
            // The container gets the top inset only when there is no toolbar, so the inset is
            // never added twice.
            val topOffset = if (toolbar == null) insets.topInset else 0
            container.setPadding(container.paddingLeft, container.paddingTop + topOffset, container.paddingRight, container.paddingBottom + insets.bottomInset)
        })
    }

    fun finishSetup() = setupToolbar()

    fun onViewsCreated() = setupToolbar()

    /** Lifts the toolbar above the content once the content is scrolled. */
    fun setupToolbarScroll(toolbar: View, scrollView: View) {
        setupToolbar()
        // 4dp in pixels, e.g. 11 at density 2.75.
        val elevation = 4 * resources.displayMetrics.density
        scrollView.setOnScrollChangeListener { v, _, _, _, _ ->
            toolbar.elevation = if (v.canScrollVertically(-1)) elevation else 0f
        }
    }

    fun setupToolbar(toolbar: View, scrollView: View) = setupToolbarScroll(toolbar, scrollView)

    /** Moves a screen's toolbar views below the status bar, for screens drawn under it. */
    fun setTransitionViews(title: View, back: View, batchTransitionView: Array<View>) {
        // translationY moves the views without a relayout. Because of take(1), later inset changes
        // are not applied.
        addDisposable(margins.filter { it !== noInsets }.take(1).subscribe { insets ->
            (listOf(title, back) + batchTransitionView).forEach { it.translationY = insets.topInset.toFloat() }
        })
    }

    companion object {
        const val CLASS_INIT = 0

        /**
         * Shared by all activities. It does not replay, so subscribers receive only events sent
         * after they subscribe.
         */
        @JvmField val appEvents: PublishSubject<Any> = PublishSubject.create()
    }
}
