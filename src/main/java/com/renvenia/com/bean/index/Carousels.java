/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.renvenia.com.bean.index;

public class Carousels {
}
