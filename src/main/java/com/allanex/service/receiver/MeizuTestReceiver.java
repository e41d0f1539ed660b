/*
 * Subclasses MeizuPushReceiver without overriding anything, so it behaves as its parent.
 */
package com.allanex.service.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
