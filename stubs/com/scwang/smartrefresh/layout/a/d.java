// Stand-in for SmartRefreshLayout 1.0.x: a load-more footer under its obfuscated name (a.d), as
// com.scwang.smartrefresh.layout.b.b implements it.
package com.scwang.smartrefresh.layout.a;

public interface d extends f {

    /** being pulled up */
    void a_(float percent, int offset, int footerHeight, int extendHeight);

    /** being released */
    void b(float percent, int offset, int footerHeight, int extendHeight);
}
