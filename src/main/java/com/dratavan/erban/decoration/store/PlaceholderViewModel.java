/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.dratavan.erban.decoration.store;

import com.dratavan.erban.base.BaseViewModel;

public class PlaceholderViewModel extends BaseViewModel{
    
}
