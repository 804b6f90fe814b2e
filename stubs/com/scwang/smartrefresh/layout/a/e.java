// Stand-in for SmartRefreshLayout 1.0.x: a refresh header under its obfuscated name (a.e), as
// com.scwang.smartrefresh.layout.b.c implements it.
package com.scwang.smartrefresh.layout.a;

public interface e extends f {

    /** being pulled down */
    void a(float percent, int offset, int headHeight, int extendHeight);

    /** being released */
    void b_(float percent, int offset, int headHeight, int extendHeight);
}
