/*
 * Shows the privacy policy screen and records whether the user agrees to it. On view creation, it
 * assembles the policy text with styled section titles, resets the agree box, and disables the
 * start button. It then opens a dialog that cannot be dismissed without a choice: declining stores
 * disagreement and finishes the activity, and accepting stores agreement. Agreement can also come
 * from the agree box plus the start button; both agreement paths hand control back to the host
 * only when it is a SettingsActivity, via closePrivacyPolicy.
 */
package com.gartevia.weatherforecast3.ui.privacy;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.auto.link.textview.AutoLinkMode;
import com.auto.link.textview.AutoLinkTextView;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.BaseFragment;
import com.gartevia.weatherforecast3.ui.settings.SettingsActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.helper.WeatherPrefs;

public class PrivacyPolicyFragment extends BaseFragment {


    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.cb_agree)
    AppCompatCheckBox cbAgree;
    @BindView(R.id.btn_start_using_app)
    AppCompatButton btnStartUsingApp;

    /**
     * Joins four titled sections with blank lines into one string, then gives each title a 1.25x
     * size span and the accent color.
     */
    private void buildPrivacyPolicyContent() {
        String title1 = getString(R.string.lbl_introduction);
        String content11 = getString(R.string.lbl_introduction_content_1);
        String content12 = getString(R.string.lbl_introduction_content_2);

        String title2 = getString(R.string.lbl_information_we_collect);
        String content21 = getString(R.string.lbl_information_we_collect_1);
        String content22 = getString(R.string.lbl_information_we_collect_2);

        String title3 = getString(R.string.lbl_how_we_use_your_info);
        String content31 = getString(R.string.lbl_how_we_use_start);
        String content32 = getString(R.string.lbl_how_we_use_1);
        String content33 = getString(R.string.lbl_how_we_use_2);
        String content34 = getString(R.string.lbl_how_we_use_end_1);
        String content35 = getString(R.string.lbl_how_we_use_end_2);

        String title4 = getString(R.string.lbl_how_we_protected_information);
        String content41 = getString(R.string.lbl_how_we_protected_information_1);
        String content42 = getString(R.string.lbl_how_we_protected_information_2);
        String content43 = getString(R.string.lbl_how_we_protected_information_3);

        int colorTitle = getResources().getColor(R.color.colorAccent);
        // The fourth section joins its first two parts with no separator, and trim removes
        // surrounding whitespace from the whole text.
        String privacyContent = (title1 + "\n\n" + content11 + "\n\n" + content12 + "\n\n" +
                "\n" +
                title2 + "\n\n" + content21 + "\n\n" + content22 + "\n\n" +
                "\n" +
                title3 + "\n\n" + content31 +
                "\n" + content32 +
                "\n" + content33 + "\n\n" + content34 +
                "\n\n" + content35 +
                "\n\n\n" +
                title4 + "\n\n" + content41 + content42 + "\n\n" + content43).trim();
        SpannableString ss = new SpannableString(privacyContent);
        // The first title is taken to begin at offset 0, since it opens the string.
        int start1 = 0;
        int end1 = title1.length();
        ss.setSpan(new RelativeSizeSpan(1.25f), start1, end1, 0);
        ss.setSpan(new ForegroundColorSpan(colorTitle), start1, end1, 0);
        // indexOf returns the first occurrence of each title, so the span lands on the earliest
        // matching text.
        int start2 = privacyContent.indexOf(title2);
        int end2 = start2 + title2.length();
        ss.setSpan(new RelativeSizeSpan(1.25f), start2, end2, 0);
        ss.setSpan(new ForegroundColorSpan(colorTitle), start2, end2, 0);
        int start3 = privacyContent.indexOf(title3);
        int end3 = start3 + title3.length();
        ss.setSpan(new RelativeSizeSpan(1.25f), start3, end3, 0);
        ss.setSpan(new ForegroundColorSpan(colorTitle), start3, end3, 0);
        int start4 = privacyContent.indexOf(title4);
        int end4 = start4 + title4.length();
        ss.setSpan(new RelativeSizeSpan(1.25f), start4, end4, 0);
        ss.setSpan(new ForegroundColorSpan(colorTitle), start4, end4, 0);
        tvPrivacyPolicy.setText(ss);
    }

    /**
     * Besides disabling the button, this draws it at half opacity so the locked state is visible.
     */
    private void enableStartUsingAppButton(boolean isEnable) {
        if (isEnable) {
            btnStartUsingApp.setEnabled(true);
            btnStartUsingApp.setAlpha(1f);
        } else {
            btnStartUsingApp.setEnabled(false);
            btnStartUsingApp.setAlpha(.5f);
        }
    }


    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static PrivacyPolicyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showDialogPrivacy() {
        try {
            // The text view underlines and colors the parts of the body text matching the
            // hyperlink regex from resources, and tapping any match opens the fixed policy page.
            AutoLinkTextView textView = new AutoLinkTextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);
            textView.setBoldAutoLinkModes(AutoLinkMode.MODE_CUSTOM);
            textView.enableUnderLine();
            textView.setCustomModeColor(ContextCompat.getColor(getContext(), R.color.blue));
            textView.setCustomRegex(getString(R.string.hyperlink_text));
            String policyContent = getString(R.string.lbl_body_privacy_policy);
            textView.setText(policyContent);
            textView.setTextSize(16);
            textView.setAutoLinkOnClickListener((autoLinkMode, matchedText) ->
                    WeatherUtils.openUrl(getContext(), "https://policy.example/privacy-policy"));
            // The dialog cannot be cancelled, so it closes only through one of its two buttons.
            new MaterialDialog.Builder(getContext())
                    .cancelable(false)
                    .title(R.string.lbl_title_privacy_policy_popup)
                    .customView(textView, true)
                    .negativeText(R.string.action_no_thanks).onNegative((dialog, which) -> {
                // Declining stores the refusal and closes the whole activity, not just the dialog.
                WeatherPrefs.setPrivacyPolicyAgreed(getContext(), false);
                getActivity().finish();
            })
                    .positiveText(R.string.action_ok_next).onPositive((dialog, which) -> {
                WeatherPrefs.setPrivacyPolicyAgreed(getContext(), true);

                // Agreement is stored regardless of the host, but the screen advances only inside
                // SettingsActivity.
                if (getActivity() instanceof SettingsActivity) {
                    // Show next screen
                    ((SettingsActivity) getActivity()).closePrivacyPolicy();
                }
            })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the dialog cannot be built, the activity is finished rather than left without a
            // choice.
            getActivity().finish();
        }
    }

    @OnCheckedChanged(R.id.cb_agree)
    public void onAgreeStateChanged(CompoundButton buttonView, boolean isChecked) {
        // The start button is usable only while the agree box is checked.
        enableStartUsingAppButton(isChecked);
    }

    @OnClick(R.id.btn_start_using_app)
    public void onStartUsingApp() {
        // This repeats the dialog's accept path, so both routes store agreement and advance in the
        // same way.
        WeatherPrefs.setPrivacyPolicyAgreed(getContext(), true);
        if (getActivity() instanceof SettingsActivity) {
            // Show next screen
            ((SettingsActivity) getActivity()).closePrivacyPolicy();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy_policy;
    }

    @Override
    public void onViewCreate(View view) {
        buildPrivacyPolicyContent();
        // The box is unchecked, and the button is then disabled explicitly, because
        // setChecked(false) triggers no callback when the box is already unchecked.
        cbAgree.setChecked(false);
        enableStartUsingAppButton(false);

        // The dialog opens only after the text and button state are set up, so they are ready
        // behind it.
        showDialogPrivacy();
    }

    @Override
    public void setActionForView() {

    }
}
