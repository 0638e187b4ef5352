package component;

import kotlin.KotlinVersion;

public abstract class KotlinVersionHelper {

	/**
	 * Returns null when the Kotlin classes are missing at run time.
	 */
	public static String getKotlinVersion() {
		try {
			return KotlinVersion.CURRENT.toString();
		}
		catch (NoClassDefFoundError e) {
			// Fall through: Kotlin is not available
		}

		return null;
	}
}
