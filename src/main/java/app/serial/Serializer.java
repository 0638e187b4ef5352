/*
 * Turns an object into text, either written to a Writer or returned as a String.
 */
package app.serial;

import java.io.IOException;
import java.io.Writer;

public interface Serializer
{
    void writeTo(final Object instance, final Writer w) throws IOException;

    String serialize(final Object instance);
}
