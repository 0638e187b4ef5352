package listeners;

import android.view.View;

/**
 * Told when the field of a CustomInputLayoutText gains or loses focus; the screen holding the
 * field implements it.
 */
public interface NetworkResponseListener {

    void focusChangeListener(View view, boolean hasFocus);
}
