/*
 * Maps interaction types to animation specs and builds a remembered ripple. rememberRipple fills
 * defaulted arguments from $default bits, holds the color in state, and caches one d_2 across
 * recompositions keyed on bounded and radius.
 */
package compose.ripple;

import K.Z_2;

import l.T_2;
import l.x_2;

import u.Composer;
import u.G0_2;
import u.z0_2;

public abstract class n_2 {
	/**
	 * One shared instance returned for every fallback case, so those calls allocate nothing.
	 */
	private static final T_2 a = new T_2(15, 0, x_2.b(), 2, null);

	public static final l.i_2 a(o.j_2 interaction) {
		return c(interaction);
	}

	public static final l.i_2 b(o.j_2 interaction) {
		return d(interaction);
	}

	/**
	 * o.d_2 and o.b_2 each get a fresh spec built with 45, while o.g_2 and any other type get the
	 * shared 15 spec.
	 */
	private static final l.i_2 c(o.j_2 interaction) {
		return interaction instanceof o.g_2 ? a :
				interaction instanceof o.d_2 ? new T_2(45, 0, x_2.b(), 2, null) :
						interaction instanceof o.b_2 ? new T_2(45, 0, x_2.b(), 2, null) : a;
	}

	/**
	 * Only o.b_2 gets a distinct spec, built with 150; every other type gets the shared one.
	 */
	private static final l.i_2 d(o.j_2 interaction) {
		return interaction instanceof o.g_2 ? a :
				interaction instanceof o.d_2 ? a :
						interaction instanceof o.b_2 ? new T_2(150, 0, x_2.b(), 2, null) : a;
	}

	public static final m.l_2 rememberRipple(boolean bounded,
													float radius,
													long color,
													Composer composer,
													int $changed, int $default) {
		composer.e(1635163520);

		// Bit 0 defaults bounded, bit 1 radius and bit 2 color. For example, $default 5 resets
		// bounded and color but keeps the passed radius.
		if ((($default & 1) != 0)) {
			bounded = true;
		}
		if ((($default & 2) != 0)) {
			radius = l0.h_2.x.a();
		}
		if ((($default & 4) != 0)) {
			color = Z_2.b.e();
		}

		if (u.m_2.M()) {
			u.m_2.X(1635163520, $changed, -1, "androidx.compose.material.ripple.rememberRipple (Ripple.kt:76)");
		}

		// Color is passed through color$delegate rather than used as a cache key, so a color
		// change alone does not rebuild the cached d_2.
		G0_2 color$delegate = z0_2.i(Z_2.g(color), composer, $changed >> 6 & 0xE);

		// reuse the remembered ripple unless bounded or radius changed
		Boolean boundedKey = bounded;
		l0.h_2 radiusKey = l0.h_2.f(radius);
		composer.e(511388516);
		// The non-short-circuit | makes both G calls run on every composition, even when the first
		// reports a change.
		boolean invalid = composer.G(boundedKey) | composer.G(radiusKey);
		Object cached = composer.f();
		if (invalid || cached == Composer.a.a()) {
			cached = new d_2(bounded, radius, color$delegate, null);
			composer.v(cached);
		}
		composer.B();
		d_2 ripple = (d_2) cached;

		if (u.m_2.M()) {
			u.m_2.W();
		}

		composer.B();
		return ripple;
	}
}
