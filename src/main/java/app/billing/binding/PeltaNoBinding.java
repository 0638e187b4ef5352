/*
 * Declares the child bindings of two included layouts, an enroll details form and a confirmation
 * form. A subclass fixes both once, at construction.
 */
package app.billing.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PeltaNoBinding extends ViewDataBinding {

    // region - CLASS PROPERTIES
    @NonNull
    public final DetailsBinding enrollInclude;
    @NonNull
    public final ScrollFormBinding confirmationInclude;
    // endregion

    // region - CONSTRUCTOR
    protected PeltaNoBinding(Object bindingComponent, View root, int localFieldCount, DetailsBinding enrollInclude, ScrollFormBinding confirmationInclude) {
        // localFieldCount sets the size of the base class's table of observed fields. The two
        // include bindings are then stored as given.
        super(bindingComponent, root, localFieldCount);
        this.enrollInclude = enrollInclude;
        this.confirmationInclude = confirmationInclude;
    }
    // endregion

}
