/*
 * Subclasses the imported push receiver unchanged, adding no members or overrides.
 */
package com.pelbelia.common.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
