// Stand-in for Realm's list field type (io.realm:realm-android-library 10.4.0); an object's list, as the real one is
// while its object is not stored.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
