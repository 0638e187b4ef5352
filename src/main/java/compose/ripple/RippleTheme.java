/*
 * Defines the two theme values a ripple needs, plus a singleton helper holding the selection rules
 * used by implementations such as DebugRippleTheme.
 */
package compose.ripple;

import K.Z_2;
import K.b0_2;

import u.Composer;

public interface RippleTheme {
	a_2 a = a_2.a;

	public long defaultColor(Composer ripple, int changed);

	public f_2 rippleAlpha(Composer ripple, int changed);

	public static final class a_2 {
		static final a_2 a = new a_2();

		private a_2() {
		}

		/**
		 * Picks one of three outcomes: p_2.a() for a dark theme regardless of color, and for a
		 * light theme p_2.b() above 0.5 or p_2.c() at or below it.
		 */
		public final f_2 a(final long contentColor, final boolean lightTheme) {
			final f_2 alpha;
			if (lightTheme) {
				if (b0_2.e(contentColor) > 0.5) {
					alpha = p_2.b();
				} else {
					alpha = p_2.c();
				}
			} else {
				alpha = p_2.a();
			}

			return alpha;
		}

		/**
		 * For example, lightTheme false with b0_2.e returning 0.2 gives Z_2.b.f(). A value of
		 * exactly 0.5, or any light theme, keeps the input color.
		 */
		public final long b(final long backgroundColor, final boolean lightTheme) {
			float luminance = b0_2.e(backgroundColor);
			long color;
			if (!lightTheme && luminance < 0.5) {
				color = Z_2.b.f();
			} else {
				color = backgroundColor;
			}

			return color;
		}


	}
}
