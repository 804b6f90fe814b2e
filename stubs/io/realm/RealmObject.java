// Stand-in for Realm's base of stored classes (io.realm:realm-android-library 10.4.0): the in-memory Realm stand-in
// stores its subclasses.
package io.realm;

public abstract class RealmObject {
}
