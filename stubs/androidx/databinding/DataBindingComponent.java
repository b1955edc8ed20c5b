// Stand-in for androidx.databinding (databinding-runtime is not served here): the component type that
// binding classes pass around; the app uses no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
