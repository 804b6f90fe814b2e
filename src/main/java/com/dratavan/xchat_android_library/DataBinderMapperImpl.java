package com.dratavan.xchat_android_library;

import android.databinding.DataBinderMapper;

/**
 * The data binding mapper of the library module. The module binds no layouts of its own, so
 * every lookup finds nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
