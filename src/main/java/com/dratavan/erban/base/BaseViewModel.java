/*
 * Empty base class with no fields or methods.
 */
package com.dratavan.erban.base;

public class BaseViewModel {
}
