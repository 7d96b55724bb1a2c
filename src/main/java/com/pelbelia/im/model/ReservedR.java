/*
 * Declares an empty class marked deprecated, with no fields or methods.
 */
package com.pelbelia.im.model;

@Deprecated
public class ReservedR {
}
