/*
 * Fetches and holds the room list of one world for a list screen. Each room is wrapped as an item
 * of type 1, and an empty first page gets a single type 2 placeholder instead. items, page,
 * hasMore and hasCurrentUserRoom are filled from the response and read afterwards through getters,
 * with callback.onComplete telling the caller to read them again. Starting a load disposes any
 * earlier request that is still running, and release stops the request and drops the callback.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.miniworld.view.Callback;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class WorldRoomListLoader {

    private Callback callback;

    /**
     * Replaced by a new list on each first-page load, so a reference taken earlier from getItems
     * does not see the new rows.
     */
    private ArrayList<AudioPartyItem> items = new ArrayList<>();
    private int page = 1;
    private boolean hasMore = false;
    /**
     * Updated only from a successful response.
     */
    private boolean hasCurrentUserRoom = false;

    public WorldRoomListLoader(Callback callback) {
        this.callback = callback;
    }

    public boolean isHasCurrentUserRoom() {
        return hasCurrentUserRoom;
    }

    private Disposable disposable;

    /**
     * page is reset to 1 when refresh is false. When refresh is true, the stored page is
     * requested, which is the page after the last successful one.
     */
    public void loadRoomList(final long worldId, boolean refresh, int pageSize) {
        if (!refresh) {
            page = 1;
        }

        // Cancels an earlier request that is still running, so its result cannot overwrite the one
        // requested now.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = MiniWorldModel.getInstance().worldRoomList(worldId, page, pageSize).subscribe(new BiConsumer<AudioPartyListInfo, Throwable>() {
            @Override
            public void accept(AudioPartyListInfo listInfo, Throwable throwable) throws Exception {
                if (throwable == null) {
                    hasCurrentUserRoom = listInfo.isHasCurrentUserRoom();

                    ArrayList<AudioPartyInfo> list = listInfo.getWorldRoomVoList();
                    if (list != null) {
                        // For example, 20 rooms give hasMore true and 19 give false.
                        hasMore = list.size() >= 20;
                        // 包一层
                        ArrayList<AudioPartyItem> presented = wrapRoomInfos(list);

                        if (page == 1) {
                            items.clear();

                            // 刷新，要兜底
                            items = ensureEmptyPlaceholder(presented);
                        } else {
                            items.addAll(presented);
                        }

                        // page advances only when a list was returned, so a response with a null
                        // list asks for the same page next time.
                        page++;
                    }

                    if (callback != null) callback.onComplete();
                } else {
                    // On failure, a first page still shows the placeholder and completes. A failed
                    // later page keeps the existing items and page and does not call the callback.
                    ArrayList<AudioPartyItem> presented = wrapRoomInfos(null);
                    if (page == 1) {
                        items.clear();

                        items = ensureEmptyPlaceholder(presented);
                        if (callback != null) callback.onComplete();
                    }

                    // For a failed first page, items holds only the placeholder, so hasMore
                    // becomes false.
                    hasMore = items.size() >= 20;
                    // todo 失败的处理。此时的情况是没有房间的
                }

            }
        });
    }

    /**
     * 包一层。作用是用来区分
     */
    private ArrayList<AudioPartyItem> wrapRoomInfos(ArrayList<AudioPartyInfo> list) {
        ArrayList<AudioPartyItem> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (AudioPartyInfo roomInfo : list) {
                AudioPartyItem item = new AudioPartyItem(1);
                item.setData(roomInfo);
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Adds to and returns the same list it was given.
     */
    private ArrayList<AudioPartyItem> ensureEmptyPlaceholder(ArrayList<AudioPartyItem> list) {
        if (list.size() == 0) {
            list.add(new AudioPartyItem(2));
        }

        return list;
    }

    public ArrayList<AudioPartyItem> getItems() {
        return items;
    }

    /**
     * Counts real rooms: a lone placeholder counts as 0, one real room as 1, and any other list
     * reports its size.
     */
    public int getItemCount() {
        if (items == null) return 0;

        if (items.size() == 1) {
            if (items.get(0).getItemType() == 2){
                return 0;
            } else {
                return 1;
            }
        } else {
            return items.size();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * After release, callback is null, so a response still arriving updates the fields but
     * notifies no one.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        callback = null;
    }
}
