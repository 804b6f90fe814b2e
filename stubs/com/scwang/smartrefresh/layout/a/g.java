// Stand-in for SmartRefreshLayout 1.0.x: the refresh kernel under its obfuscated name (a.g), as the wrappers in
// com.scwang.smartrefresh.layout.b call it: c(color) paints the header background, d(color) the footer background.
package com.scwang.smartrefresh.layout.a;

public interface g {

    void c(int backgroundColor);

    void d(int backgroundColor);
}
