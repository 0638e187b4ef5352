package androidx.databinding;

/**
 * The component the bindings are built with. The layouts declare no binding adapters, so it
 * holds no members.
 */
public interface DataBindingComponent {
}
