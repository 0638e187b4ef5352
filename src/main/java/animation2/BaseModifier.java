/*
 * Abstract ModifierElement that passes itself as the first argument to static helpers for all,
 * foldIn and then. Subclasses get that behaviour and supply only the other members ModifierElement
 * requires.
 */
package animation2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modifier.ModifierElementDefaults;
import modifier.UiModifier;
import modifier.UiModifierDefaults;
import node.ModifierElement;

/**
 * Base element that forwards all, foldIn and then to the shared default implementations.
 */
public abstract class BaseModifier implements ModifierElement {

    @Override
    public boolean all(Function1 predicate) {
        return ModifierElementDefaults.all(this, predicate);
    }

    @Override
    public Object foldIn(Object initial, Function2 operation) {
        return ModifierElementDefaults.foldIn(this, initial, operation);
    }

    @Override
    public UiModifier then(UiModifier other) {
        return UiModifierDefaults.then(this, other);
    }
}
