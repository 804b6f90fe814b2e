// Stand-in for Realm's query results (io.realm:realm-android-library 10.4.0): the objects a query of the in-memory
// Realm stand-in found, in the order they were stored.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
