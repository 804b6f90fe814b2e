/*
 * Declares the contract for asynchronously producing a reachable API base URL.
 */
package com.dratavan.xchat_android_core.domain;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IDomainModel extends IModel {


    Single<String> getUrl();

}
