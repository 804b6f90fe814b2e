/*
 * Turns raw connection status codes from ServiceManager into ConnectStatus values and passes them
 * on to registered observers. The constructor installs a single listener on ServiceManager. The
 * observer set is filled and emptied through observeConnectStatus and read on every status change.
 * finalize passes a null listener back to ServiceManager.
 */
package com.evveza.im.business.status;

import com.evveza.im.business.BusinessService;
import com.evveza.im.business.status.constant.ConnectStatus;
import com.evveza.im.service.ServiceManager;

import java.util.HashSet;
import java.util.Set;

public class ConnectObserveServiceImpl extends BusinessService implements ConnectObserveService {
    /**
     * Because this is a set, adding the same observer twice keeps only one entry, and removing an
     * observer that was never added does nothing.
     */
    private Set<LinkConnectObserve> observers = new HashSet<>();
    public ConnectObserveServiceImpl() {
        ServiceManager.getInstance().setConnectStatusListener(new ConnectStatusListener() {
            @Override
            public void onStatusChange(int connectStatus, int errCode) {
                // Map the raw status code to its ConnectStatus and pass it to every observer
                for (LinkConnectObserve observer : observers) {
                    // Looks for the enum value whose code equals connectStatus. If no value
                    // matches, that observer is not called, and errCode is never passed on.
                    for (ConnectStatus value : ConnectStatus.values()) {
                        if (value.getValue() == connectStatus) {
                            observer.onConnectStatus(value);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        // The cast gives the null argument the ConnectStatusListener type in this call.
        ServiceManager.getInstance().setConnectStatusListener((ConnectStatusListener) null);
        super.finalize();
    }

    @Override
    public void observeConnectStatus(LinkConnectObserve observer, boolean registered) {
        // True adds the observer and false removes it.
        if (registered) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }

    }
}
