package com.dratavan.erban.base;

/**
 * The steps a screen goes through once its view exists: find the views, set their listeners, then
 * load its data.
 */
public interface IAcitivityBase {

    void onFindViews();

    void onSetListener();

    void initiate();
}
