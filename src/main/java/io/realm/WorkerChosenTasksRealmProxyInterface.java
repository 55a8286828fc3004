/*
 * Declares get and set accessor pairs for string fields taskName and id, mirroring
 * TaskTypeRealmProxyInterface.
 */
package io.realm;

public interface WorkerChosenTasksRealmProxyInterface {
    public java.lang.String realmGet$taskName();
    public void realmSet$taskName(java.lang.String value);
    public java.lang.String realmGet$id();
    public void realmSet$id(java.lang.String value);
}
