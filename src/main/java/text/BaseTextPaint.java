/*
 * Abstract subclass of the platform TextPaint that adds no members of its own.
 */
package text;

import android.text.TextPaint;

public abstract class BaseTextPaint extends TextPaint {
}
