/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelbelia.main.data;

public class DressingHolder {
}
