// Stand-in for SmartRefreshLayout 1.0.x: the refresh layout under the obfuscated name (a.h) that the
// header/footer wrappers in com.scwang.smartrefresh.layout.b are written against.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface h extends RefreshLayout {
}
