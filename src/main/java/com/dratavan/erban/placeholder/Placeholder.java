/*
 * Declares an empty class with no fields or methods.
 */
package com.dratavan.erban.placeholder;

public class Placeholder {
}
