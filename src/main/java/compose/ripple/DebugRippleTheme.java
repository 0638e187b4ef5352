/*
 * Singleton RippleTheme whose color and alpha are both derived from Z_2.b.a() with lightTheme
 * forced true. Each method runs between matching $composer.e and B calls, with optional trace
 * markers.
 */
package compose.ripple;

import K.Z_2;

import u.Composer;

final class DebugRippleTheme implements RippleTheme {
	public static final DebugRippleTheme INSTANCE = new DebugRippleTheme();

	private DebugRippleTheme() {
	}

	@Override
	public long defaultColor(Composer $composer, int $changed) {
		$composer.e(2042140174);
		if (u.m_2.M()) {
			u.m_2.X(2042140174, $changed, -1, "androidx.compose.material.ripple.DebugRippleTheme.defaultColor (RippleTheme.kt:214)");
		}

		// With lightTheme true, RippleTheme.a.b returns its input unchanged, so this is Z_2.b.a()
		// itself.
		long longValue = RippleTheme.a.b(Z_2.b.a(), true);

		if (u.m_2.M()) {
			u.m_2.W();
		}

		$composer.B();
		return longValue;
	}

	@Override
	public f_2 rippleAlpha(Composer $composer, int $changed) {
		$composer.e(-1629816343);

		if (u.m_2.M()) {
			u.m_2.X(-1629816343, $changed, -1, "androidx.compose.material.ripple.DebugRippleTheme.rippleAlpha (RippleTheme.kt:217)");
		}

		// With lightTheme true, the alpha is p_2.b() if b0_2.e of the color exceeds 0.5, otherwise
		// p_2.c().
		f_2 alpha = RippleTheme.a.a(Z_2.b.a(), true);

		if (u.m_2.M()) {
			u.m_2.W();
		}

		$composer.B();
		return alpha;
	}
}
