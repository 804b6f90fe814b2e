package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

/**
 * The mapper the data binding compiler writes for the binding adapters library. That library
 * declares no layouts, so every lookup finds nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
