/*
 * Creates components that add one LibraryVersion to the shared set. One form takes a fixed key and
 * value; the other computes the value from the required Context when the factory runs.
 */
package component;

import components.Component;
import components.Dependency;

import android.content.Context;

public abstract class ContextComponents {

  public static Component createComponent(
      String key,
      String value) {
    return Component.intoSet(LibraryVersion.create(key, value),
        LibraryVersion.class);
  }

  public static Component createContextualComponent(String key, ValueExtractor extractor) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(c -> LibraryVersion.create(key, extractor.extract(c.get(Context.class))))
        .build();
  }

  public interface ValueExtractor {

    String extract(Object context);
  }
}
