/*
 * Holds one public, mutable static int resource identifier.
 */
package resources;

public abstract class ResourceIds {

    public static int someResId = 2131820633;
}
