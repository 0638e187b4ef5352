/*
 * Supplies a Describable component whose text lists library versions as "name/version" pairs. The
 * component factory passes in every LibraryVersion in the set and the registry. The set's text is
 * built once in the constructor. The registry's versions are read again on each getDescription
 * call and added after a space when present.
 */
package component;

import components.Component;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class ComponentDescriptor implements Describable {

  private final String name;
  private final VersionRegistry dependencies;

  public static Component getComponent() {
    return Component.builder(Describable.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(c -> new ComponentDescriptor(c.setOf(LibraryVersion.class), VersionRegistry.getInstance()))
        .build();
  }

  ComponentDescriptor(Set<LibraryVersion> factors, VersionRegistry dependencies) {
    this.name = describeDependencies(factors);
    this.dependencies = dependencies;
  }

  // Joins the entries as "name/version", separated by spaces
  private static String describeDependencies(Set<LibraryVersion> factors) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = factors.iterator(); iterator.hasNext(); ) {
      LibraryVersion factor = iterator.next();
      builder.append(factor.getLibraryName());
      builder.append('/');
      builder.append(factor.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getDescription() {
    // Without registered versions only the construction-time text is returned, so no trailing
    // space is added.
    if (dependencies.getRegisteredVersions().isEmpty()) {
      return name;
    }
    return name + " " + describeDependencies(dependencies.getRegisteredVersions());
  }
}
