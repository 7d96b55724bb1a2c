/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelbelia.im.model;

public class ReservedN {
}
