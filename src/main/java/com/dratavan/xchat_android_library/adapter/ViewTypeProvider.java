package com.dratavan.xchat_android_library.adapter;

/**
 * Returned values must be layout resources whose root is a data-binding layout tag.
 */
public interface ViewTypeProvider {
   /**
    * One {@link BindingAdapter} can contain multiple view types. You must provide an Id for different view
    * layouts, the value is the layout' id.
    */
   int getViewType();
}
