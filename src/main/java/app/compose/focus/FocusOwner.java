/*
 * Declares the focus-owner contract on top of FocusableHandler. It covers wiring a root layout,
 * reading the root and active focus nodes, and registering a state listener and change listeners.
 * It also covers attaching target nodes, updating, taking and clearing focus, and two key entry
 * points: a platform KeyEvent and an InputEvent.
 */
package app.compose.focus;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusTargetModifierNode;

import activenode.ActiveFocusNode;
import input.InputEvent;
import layout.RootLayout;
import rootnode.RootFocusNode;

public interface FocusOwner extends FocusableHandler {

    void setRootLayout(RootLayout root);

    RootFocusNode getRootFocusNode();

    ActiveFocusNode getActiveFocusNode();

    void setFocusStateListener(FocusStateListener listener);

    void addFocusListener(FocusChangeListener listener);

    void updateFocus(boolean force, boolean clearFocus);

    void attachFocusNode(FocusTargetModifierNode node);

    void takeFocus();

    void clearFocus();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean processKeyEvent(InputEvent keyEvent);
}
