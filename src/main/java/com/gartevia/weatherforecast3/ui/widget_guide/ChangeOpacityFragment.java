/*
 * Lets the user set the opacity of the transparent widget background with a seek bar and a live
 * preview image. The stored opacity from WidgetSettings is a fraction: it is multiplied by 100 for
 * the bar and used directly as the preview alpha. Moving the bar changes only the preview. Only
 * the apply button saves the new fraction, updates all widgets and shows a confirmation toast.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.obralix.cn.weather.forecast.R;
import com.utility.NetworkUtils;

public class ChangeOpacityFragment extends Fragment {

    @BindView(R.id.iv_background_preview)
    ImageView ivBackgroundPreview;
    @BindView(R.id.seek_bar_opacity)
    AppCompatSeekBar seekBarOpacity;
    Unbinder unbinder;
    /**
     * Taken in onCreate, so it is the host context while attached; onCreateView and the click
     * handlers read it.
     */
    private Context mContext;

    public ChangeOpacityFragment() {
        // Required empty public constructor
    }

    public static ChangeOpacityFragment newInstance() {
        Bundle args = new Bundle();
        ChangeOpacityFragment fragment = new ChangeOpacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_widget_opacity, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The stored fraction is multiplied by 100 and truncated, so 0.455 becomes progress 45.
        seekBarOpacity.setProgress((int) (WidgetSettings.getTransparentOpacity(mContext) * 100));
        // The preview starts at the stored value, so it matches the bar before any drag.
        ivBackgroundPreview.setAlpha(WidgetSettings.getTransparentOpacity(mContext));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 70 gives alpha 0.7. The earlier setProgress ran before this listener
                // was attached, so it did not trigger this.
                ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.btn_apply)
    void onApply() {
        // The float cast before dividing keeps the fraction; without it, integer division would
        // turn 45 / 100 into 0. The value is saved before all widgets are asked to update.
        WidgetSettings.setTransparentOpacity(mContext, (float) seekBarOpacity.getProgress() / 100);
        WeatherUtils.updateAllWidgets(mContext);
        NetworkUtils.showToast(mContext, mContext.getString(R.string.msg_set_opacity_successfully));
    }

    /**
     * Giving the root a click handler makes it consume taps, so touches on empty areas do not
     * reach views behind the fragment.
     */
    @OnClick(R.id.rl_container)
    void fakeClick() {
        //Do Nothing
    }
}
