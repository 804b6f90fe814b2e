/*
 * Marker contract for the music list model that declares nothing beyond IModel.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.base.IModel;

public interface IMusicListModel extends IModel {
}
