package ui.constraint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.F_2;

public abstract class ConstraintHostView extends ConstraintLayout implements F_2 {
    /**
     * Mutable static flag shared by every subclass; false until set.
     */
    public static boolean debugEnabled = false;

    protected ConstraintHostView() {
        super(null, null);
    }
}
