// Stand-in for androidx.databinding (the data-binding runtime, not on Maven Central): the
// component handed to bindings; the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
