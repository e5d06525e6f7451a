/*
 * Exposes one permission name string as a constant for code references.
 */
package prirenia.apps;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
