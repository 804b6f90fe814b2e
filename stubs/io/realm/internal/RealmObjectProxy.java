// Stand-in for Realm's proxy interface (io.realm:realm-android-library 10.4.0), which the classes Realm's annotation
// processor generates implement; the in-memory Realm stand-in makes no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
