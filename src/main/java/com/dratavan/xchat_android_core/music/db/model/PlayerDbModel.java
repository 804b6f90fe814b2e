/*
 * Stores LocalMusicInfo records in the default Realm and marks which songs are in the player list
 * with an isInPlayerList flag. Flag changes look up a record by localId and update it inside a
 * write transaction. replaceAllLocalMusics rebuilds the whole table but first carries each song's
 * stored flag over to its new copy. The query methods return a managed object or live RealmResults
 * from Realm.getDefaultInstance().
 */
package com.dratavan.xchat_android_core.music.db.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class PlayerDbModel extends BaseModel implements IPlayerDbModel {

    private PlayerDbModel() {
    }

    /**
     * The Helper holder creates the instance on first use.
     */
    public static PlayerDbModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public void addToPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LocalMusicInfo info = realm.where(LocalMusicInfo.class)
                .equalTo("localId", localId).findFirst();
        // Needs a stored record with this localId. The change to the managed object is saved when
        // the transaction commits.
        info.setInPlayerList(true);
        realm.copyToRealmOrUpdate(info);
        realm.commitTransaction();
    }

    @Override
    public void batchAddToPlayerList(List<LocalMusicInfo> infos) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (LocalMusicInfo info : infos) {
            LocalMusicInfo first = realm.where(LocalMusicInfo.class)
                    .equalTo("localId", info.getLocalId()).findFirst();
            // Infos with no stored record are skipped. All flag changes commit together.
            if (first != null) {
                first.setInPlayerList(true);
                realm.copyToRealmOrUpdate(first);
            }
        }
        realm.commitTransaction();
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        return Realm.getDefaultInstance().where(LocalMusicInfo.class)
                .equalTo("localId", localId).findFirst();
    }

    @Override
    public void deleteFromPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LocalMusicInfo info = realm.where(LocalMusicInfo.class)
                .equalTo("localId", localId).findFirst();
        info.setInPlayerList(false);
        realm.copyToRealmOrUpdate(info);
        realm.commitTransaction();
    }

    @Override
    public void replaceAllLocalMusics(List<LocalMusicInfo> localMusics) {
        Realm realm = Realm.getDefaultInstance();
        if (localMusics != null) {
            for (int i = 0; i < localMusics.size(); i++) {
                LocalMusicInfo currentLocalMusic = localMusics.get(i);

                // Reads the stored flag before the table is deleted. Example: if stored song 7 is
                // in the player list, the new entry for 7 is too. Songs not yet stored keep the
                // flag they arrived with.
                LocalMusicInfo oldLocalMusicInfo = realm.where(LocalMusicInfo.class)
                        .equalTo("localId", currentLocalMusic.getLocalId()).findFirst();

                if (oldLocalMusicInfo != null) {
                    currentLocalMusic.setInPlayerList(oldLocalMusicInfo.isInPlayerList());
                }

            }

            // Delete and copy share one transaction, so no committed state has an empty table. A
            // null list leaves the store untouched.
            realm.beginTransaction();
            realm.delete(LocalMusicInfo.class);
            realm.copyToRealm(localMusics);
            realm.commitTransaction();
        }
    }

    @Override
    public RealmResults<LocalMusicInfo> queryAllLocalMusicInfos() {
        return Realm.getDefaultInstance().where(LocalMusicInfo.class).findAll();
    }

    @Override
    public RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos() {
        // The string must match the model's field name "isInPlayerList".
        return Realm.getDefaultInstance().where(LocalMusicInfo.class)
                .equalTo("isInPlayerList", true).findAll();
    }

    private final static class Helper {
        public final static PlayerDbModel INSTANCE = new PlayerDbModel();
    }

}
