/*
 * Declares a public class in the helpers package with no fields or methods.
 */
package com.welnobex.helpers;

public class UrlGet {

}
