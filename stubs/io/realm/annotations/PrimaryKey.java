// Stand-in for Realm's primary key annotation (io.realm:realm-annotations 10.4.0): the field by which the in-memory
// Realm stand-in's copyToRealmOrUpdate finds the object to replace.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
