/*
 * Declares the one asynchronous probe that DomainModel implements, reporting availability as a
 * Boolean.
 */
package com.dratavan.xchat_android_core.domain.model;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IDomainModel extends IModel {
    Single<Boolean> analyseDomain(String host);
}
