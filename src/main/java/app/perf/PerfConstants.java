/*
 * Holds default collection, version and library name constants as static fields.
 */
package app.perf;

/** Constants of the performance library. */
public abstract class PerfConstants {

  public static final Boolean COLLECTION_ENABLED_DEFAULT = false;

  public static final String VERSION_NAME = "21.0.0";

  public static final String LIBRARY_NAME = "FIREPERF";
}
