/*
 * Exposes one accessor through which callers obtain a Realm database instance.
 */
package com.dratavan.xchat_android_core.realm;

import io.realm.Realm;

public interface IRealmCore {

    /**
     * 获取数据库实例
     *
     * @return Realm
     */
    Realm getRealm();
}
