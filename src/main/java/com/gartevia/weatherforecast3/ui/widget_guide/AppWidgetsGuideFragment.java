/*
 * Walks the user through four illustrated steps for adding a home-screen widget, using a ViewPager
 * with a dot indicator. onViewCreated builds the step list and wires the pager, indicator and page
 * listener. The next button's label and icon follow the current page and become a confirm button
 * on the last step. Pressing it there delegates to the host activity's back handling to close the
 * guide.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartevia.weatherforecast3.ui.customviews.CirclePageIndicatorLockScreen;
import com.obralix.cn.weather.forecast.R;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsGuideFragment extends Fragment {

    @BindView(R.id.pager_widget_guide)
    ViewPager pagerWidgetGuide;
    @BindView(R.id.circle_pager)
    CirclePageIndicatorLockScreen circlePager;
    @BindView(R.id.tv_next_guide)
    TextView tvNextGuide;
    @BindView(R.id.iv_next_guide)
    AppCompatImageView ivNextGuide;

    private AppWidgetPagerAdapter mPagerAdapter;
    /**
     * Rebuilt on each onViewCreated; its size decides which page counts as last for both
     * setStatusBtnNextPage and onNextGuide.
     */
    private List<WidgetGuideStep> widgetGuideList = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Clears first because the fragment instance can outlive its view, and onViewCreated runs
     * again whenever the view is recreated.
     */
    private void buildWidgetGuideList() {
        widgetGuideList.clear();
        widgetGuideList.add(new WidgetGuideStep(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
        widgetGuideList.add(new WidgetGuideStep(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
        widgetGuideList.add(new WidgetGuideStep(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
        widgetGuideList.add(new WidgetGuideStep(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
    }

    /**
     * The last index is size minus one. With four steps, position 3 shows the got-it text and
     * check icon, while positions 0 to 2 show next and the arrow.
     */
    private void setStatusBtnNextPage(int position) {
        if (position == widgetGuideList.size() - 1) {
            tvNextGuide.setText(getString(R.string.lbl_ok_got_it));
            ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            tvNextGuide.setText(getString(R.string.lbl_next));
            ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }
    }

    public AppWidgetsGuideFragment() {
        // Required empty public constructor
    }

    public static AppWidgetsGuideFragment newInstance() {

        Bundle args = new Bundle();

        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widget_guide, container, false);
        // The unbinder is kept because onDestroyView needs it to release the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circlePager.setStrokeColor(Color.BLUE);
        circlePager.setFillColor(Color.BLUE);
        // The list must be filled before the adapter is created from it.
        buildWidgetGuideList();
        // Uses this fragment's child manager, tying the pager's page management to this fragment
        // rather than to the activity.
        mPagerAdapter = new AppWidgetPagerAdapter(getChildFragmentManager(), widgetGuideList);
        pagerWidgetGuide.setAdapter(mPagerAdapter);
        circlePager.setViewPager(pagerWidgetGuide);
        // The page listener is attached only after this line and would not report the starting
        // page, so page 0's button state is set directly.
        setStatusBtnNextPage(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do Nothing
            }

            @Override
            public void onPageSelected(int position) {
                setStatusBtnNextPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do Nothing
            }
        });
    }

    /**
     * On the last page the button closes the guide through the activity's back handling. Otherwise
     * it advances one page, and onPageSelected then updates the button.
     */
    @OnClick(R.id.ll_next_page)
    void onNextGuide() {
        if (pagerWidgetGuide.getCurrentItem() == widgetGuideList.size() - 1) {
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    /**
     * Giving the root a click handler makes it consume taps, so touches on empty parts of the
     * guide do not reach views behind it.
     */
    @OnClick(R.id.rl_container)
    void fakeClick() {
        //Do Nothing
    }
}
