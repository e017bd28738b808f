/*
 * Declares an empty public class with no fields or methods.
 */
package com.sylario.jyx.babydrawchina.f;

public class EmptyHolder {
}
