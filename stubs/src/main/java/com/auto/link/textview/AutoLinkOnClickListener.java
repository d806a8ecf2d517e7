/*
 * Stand-in for AutoLinkOnClickListener of the AutoLinkTextView library (here in package
 * com.auto.link.textview), which is not served to this build.
 */
package com.auto.link.textview;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
