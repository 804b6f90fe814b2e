package com.dratavan.erban.reciever;

/**
 * Connectivity changes as the screens receive them.
 */
public class ConnectiveChangedReceiver {

    public interface ConnectivityListener {

        void change2NoConnection();

        void mobileDataChange2Wifi();

        void connectiveWifi();

        void connectiveMobileData();

        void wifiChange2MobileData();
    }
}
