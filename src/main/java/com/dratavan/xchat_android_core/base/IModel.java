package com.dratavan.xchat_android_core.base;

/**
 * Marker of the app's models (BaseModel and the model interfaces).
 */
public interface IModel {
}
