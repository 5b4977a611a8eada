/*
 * Declares an empty class with no fields or methods.
 */
package com.valdezo.common;

public class StringUtil {
}
