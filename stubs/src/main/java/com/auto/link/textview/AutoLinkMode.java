/*
 * Stand-in for AutoLinkMode of the AutoLinkTextView library (here in package
 * com.auto.link.textview), which is not served to this build. Only the mode the app uses.
 */
package com.auto.link.textview;

public enum AutoLinkMode {
    MODE_CUSTOM
}
