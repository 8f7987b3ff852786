/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrivio.http.crypto.misc;

public class EmptyMarker {

}
