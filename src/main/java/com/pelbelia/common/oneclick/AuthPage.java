/*
 * Contract for an auth page that configure sets up and release tears down.
 */
package com.pelbelia.common.oneclick;

public interface AuthPage {
  public void configure();

  public void release();
}
