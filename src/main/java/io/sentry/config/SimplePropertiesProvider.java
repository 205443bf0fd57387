/*
 * Reads configuration values from a Properties object by putting a fixed prefix in front of each
 * requested name. Each value is passed through removeSurrounding with a double quote before it is
 * returned. getMap gathers every String entry under the key "prefix + name + ." into a new map,
 * keyed by the rest of the key.
 */
package io.sentry.config;

import io.sentry.util.Objects;
import io.sentry.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class SimplePropertiesProvider implements PropertiesProvider {

  public final String prefix;
  public final Properties properties;

  public SimplePropertiesProvider(String prefix, Properties properties) {
    this.prefix = Objects.requireNonNull(prefix, "prefix is required");
    this.properties = Objects.requireNonNull(properties, "properties are required");
  }

  public SimplePropertiesProvider(Properties properties) {
    this("", properties);
  }

  @Override
  public String getProperty(String name) {
    final String key = this.prefix + name;
    // Example: with prefix "sentry." and name "dsn", the key looked up is "sentry.dsn".
    return StringUtils.removeSurrounding(this.properties.getProperty(key), "\"");
  }

  @Override
  public Map<String, String> getMap(String name) {
    final String prefix = this.prefix + name + ".";
    final Map<String, String> map = new HashMap<>();
    for (Map.Entry<Object, Object> entry : this.properties.entrySet()) {
      // Properties is a Hashtable of Object to Object, so any entry whose key or value is not a
      // String is skipped. Example: with prefix "" and name "tags", the entry "tags.env" is stored
      // under "env".
      if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
        final String key = (String) entry.getKey();
        if (key.startsWith(prefix)) {
          final String value = (String) entry.getValue();
          map.put(key.substring(prefix.length()), StringUtils.removeSurrounding(value, "\""));
        }
      }
    }

    return map;
  }
}
