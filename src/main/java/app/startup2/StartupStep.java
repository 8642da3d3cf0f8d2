/*
 * Names the four startup steps and exposes them, in declaration order, as a Kotlin EnumEntries
 * list built once from values().
 */
package app.startup2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StartupStep {
  Loading,
  Authorization,
  GDPR,
  Closed;

  private static final EnumEntries<StartupStep> entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<StartupStep> getEntries() {
    return entries;
  }
}
