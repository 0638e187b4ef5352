package consent;

/**
 * Stand-in for one of the Adobe Experience Platform Mobile SDK extensions that the app registers,
 * under the name the app imports: only the EXTENSION handle passed to ConsentManager.
 */
public class DataExtension {

    public static final Class<?> EXTENSION = DataExtension.class;
}
