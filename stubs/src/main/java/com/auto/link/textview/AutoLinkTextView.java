/*
 * Stand-in for AutoLinkTextView of the AutoLinkTextView library (here in package
 * com.auto.link.textview), which is not served to this build. Handles MODE_CUSTOM only: when text
 * is set, every match of the custom regex gets the custom mode colour, bold if that mode was set
 * bold, underlined if enabled, and a click span that calls the AutoLinkOnClickListener with the
 * mode and the matched text. As in the library, a later setCustomRegex replaces an earlier one.
 */
package com.auto.link.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView {
    private static final int DEFAULT_COLOR = Color.RED;

    private AutoLinkOnClickListener autoLinkOnClickListener;
    private List<AutoLinkMode> autoLinkModes;
    private List<AutoLinkMode> boldAutoLinkModes;
    private String customRegex;
    private boolean underLineEnabled;
    private int customModeColor = DEFAULT_COLOR;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text) || autoLinkModes == null
                || !autoLinkModes.contains(AutoLinkMode.MODE_CUSTOM) || TextUtils.isEmpty(customRegex)) {
            super.setText(text, type);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = Pattern.compile(customRegex).matcher(text);
        while (matcher.find()) {
            final String matchedText = matcher.group();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (autoLinkOnClickListener != null) {
                        autoLinkOnClickListener.onAutoLinkTextClick(AutoLinkMode.MODE_CUSTOM, matchedText);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(customModeColor);
                    ds.setUnderlineText(underLineEnabled);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (boldAutoLinkModes != null && boldAutoLinkModes.contains(AutoLinkMode.MODE_CUSTOM)) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(spannableString, type);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        autoLinkModes = Arrays.asList(modes);
    }

    public void setBoldAutoLinkModes(AutoLinkMode... modes) {
        boldAutoLinkModes = Arrays.asList(modes);
    }

    public void enableUnderLine() {
        underLineEnabled = true;
    }

    public void setCustomModeColor(int color) {
        customModeColor = color;
    }

    public void setCustomRegex(String regex) {
        customRegex = regex;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        autoLinkOnClickListener = listener;
    }
}
