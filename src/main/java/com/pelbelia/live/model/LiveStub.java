/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.pelbelia.live.model;

public class LiveStub {
}
