/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.dratavan.erban.util;

public class Placeholder {
}
