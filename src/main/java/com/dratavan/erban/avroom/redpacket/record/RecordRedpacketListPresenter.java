/*
 * Loads pages of received or sent red packet records, 20 per page, and reports them to a
 * RecordRedpacketListView. refresh requests page 1, and loadMore requests the page after the last
 * one requested. A loading flag lets only one request run at a time. Page 1 delivers the whole
 * result object to the view, while later pages deliver only their detail list. A failed later page
 * rolls pageIndex back so the next loadMore asks for the same page again.
 */
package com.dratavan.erban.avroom.redpacket.record;

import com.dratavan.erban.avroom.presenter.BaseRoomRankPresenter;
import com.dratavan.xchat_android_core.redPacket.IRedPacketModel;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;

import io.reactivex.disposables.Disposable;

public class RecordRedpacketListPresenter extends BaseRoomRankPresenter<RecordRedpacketListView> {
    /**
     * 1-based number of the page most recently requested; callbacks read it to tell a first load
     * from a load-more.
     */
    private int pageIndex = 1;
    /**
     * True from the start of a request until its callback runs, whether it succeeds or fails.
     */
    private boolean loading = false;
    private IRedPacketModel redPacketModel = RedPacketModel.get();
    private Disposable disposable;

    public void refresh(boolean receive) {
        requestPage(1, receive);
    }

    public void loadMore(boolean receive) {
        requestPage(pageIndex + 1, receive);
    }

    private void requestPage(int index, boolean receive) {
        // While a request is in flight, a new call is dropped and the view gets a busy message.
        // That message goes to the first-page or load-more error path depending on the page
        // already in flight.
        if (loading) {
            // 正在请求数据
            if (getMvpView() == null) return;
            if (pageIndex == 1) {
                getMvpView().showError("正在加载,请稍后...");
            } else {
                getMvpView().showLoadMoreError("正在加载,请稍后...");
            }
            return;
        }

        // pageIndex is set before the request, so the callback sees the page it belongs to.
        pageIndex = index;
        loading = true;
        if (receive) {
            // The handle returned by .subscribe(...) is kept so onDestroyPresenter can dispose it. Only
            // the latest request's handle is held.
            disposable = redPacketModel.getReceiveRedlist(index, 20)
                    .subscribe(this::onReceiveResult);
        } else {
            disposable = redPacketModel.getSendRedlist(index, 20)
                    .subscribe(this::onSendResult);
        }
    }

    /**
     * The two-argument callback receives either a result or a throwable. It clears loading first,
     * so the next request can start whatever the outcome.
     */
    private void onReceiveResult(ReceiveRedpacketVo receiveRedpacketVo, Throwable throwable) throws Exception {
        loading = false;
        if (throwable != null) {
            if (pageIndex == 1) {
                getMvpView().showError(throwable.getMessage());
            } else {
                // Rolls back the failed page. Example: page 2 loaded, loadMore sets 3, the request
                // fails, pageIndex returns to 2, and the next loadMore asks for 3 again.
                pageIndex--;
                getMvpView().showLoadMoreError(throwable.getMessage());
            }
        } else {
            if (pageIndex == 1) {
                // A null first page counts as a data error instead of being passed to the view.
                if (null == receiveRedpacketVo) {
                    getMvpView().showError("数据异常");
                    return;
                }
                getMvpView().showReceiveRedpackets(receiveRedpacketVo);
            } else {
                if (null == receiveRedpacketVo) {
                    pageIndex--;
                    getMvpView().showLoadMoreError("数据异常");
                    return;
                }
                // Later pages hand over only the detail list, not the whole result object.
                getMvpView().showDetails(receiveRedpacketVo.getReceiveRedpacketDetailList());
            }
        }
    }

    /**
     * Mirrors onReceiveResult for sent packets: the same busy reset, page rollback and first-page
     * versus later-page split.
     */
    private void onSendResult(SendRedpacketVo sendRedpacketVo, Throwable throwable) throws Exception {
        loading = false;
        if (throwable != null) {
            if (pageIndex == 1) {
                getMvpView().showError(throwable.getMessage());
            } else {
                pageIndex--;
                getMvpView().showLoadMoreError(throwable.getMessage());
            }
        } else {
            if (pageIndex == 1) {
                if (null == sendRedpacketVo) {
                    getMvpView().showError("数据异常");
                    return;
                }
                getMvpView().showSendRedpackets(sendRedpacketVo);
            } else {
                if (null == sendRedpacketVo) {
                    pageIndex--;
                    getMvpView().showLoadMoreError("数据异常");
                    return;
                }
                getMvpView().showDetails(sendRedpacketVo.getSendRedpacketDetailList());
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Disposes only the latest request's subscription.
        if (null != disposable) {
            disposable.dispose();
        }
    }
}
