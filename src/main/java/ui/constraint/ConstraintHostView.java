/*
 * Abstract ConstraintLayout base that declares NestedScrollingParent3 while leaving its methods to
 * subclasses. The static debugEnabled flag is mutable and shared by all instances.
 */
package ui.constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class ConstraintHostView extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean debugEnabled = false;

    protected ConstraintHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
