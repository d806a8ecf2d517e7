/*
 * Builds the home screen's tab pages and their titles, and passes the current address to whichever
 * pages are alive. The standard layout has three tabs (Now, Hourly, Daily), and the alternate
 * layout puts a Radar tab first, for four in all. A caller sets the address with setAddress. That
 * triggers notifyDataSetChanged, which calls getItemPosition for each live page, and that is where
 * each fragment gets notifyUpdateData. In the standard layout the Hourly and Daily fragments are
 * also kept in fields. This lets refreshHourlyDailyList reach them directly, and instantiateItem
 * refills those fields when the pager restores pages.
 */
package com.gartevia.weatherforecast3.ui.home.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.ui.home.tabRadar.TabRadarFragment;
import com.gartevia.weatherforecast3.ui.home.tabdaily.DailyFragment;
import com.gartevia.weatherforecast3.ui.home.tabhourly.HourlyFragment;
import com.gartevia.weatherforecast3.ui.home.tabnow.NowFragment;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * TAB_RADAR and TAB_NOW are both 0. TAB_RADAR is the first index in the alternate layout and
     * TAB_NOW is the first in the standard one. The alternate layout's indices 1 to 3 are written
     * as literals further down.
     */
    public static final int TAB_RADAR = 0;
    private static final int TAB_NOW = 0;
    private static final int TAB_HOURLY = 1;
    private static final int TAB_DAILY = 2;

    /**
     * It is 3 for the standard layout, and the constructor raises it to 4 for the alternate one.
     * Because the field is static, the value a constructor sets is shared by every instance.
     */
    private static int TAB_SIZE = 3;

    private Address mAddress;
    private Context mContext;
    /**
     * These are set only in the standard layout, from getItem or instantiateItem, and
     * refreshHourlyDailyList reads them.
     */
    private HourlyFragment mHourlyFragment;
    private DailyFragment mDailyFragment;


    @SuppressLint("WrongConstant")
    public HomePagerAdapter(FragmentManager fm, Context context) {
        // With this behavior only the visible page reaches RESUMED, and pages beside it are capped
        // at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
        if (AppConfig.isAlternateLayout)
            TAB_SIZE = 4;
    }

    public Address getAddress() {
        return mAddress;
    }

    @Override
    public int getCount() {
        return TAB_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        // In the standard layout Now is created fresh on each call, while Hourly and Daily are
        // made once and reused. In the alternate layout every call returns a new instance and
        // nothing is cached.
        if (!AppConfig.isAlternateLayout) {
            if (position == TAB_NOW) {
                return NowFragment.newInstance();
            } else if (position == TAB_HOURLY) {
                if (mHourlyFragment == null) {
                    mHourlyFragment = HourlyFragment.newInstance();
                }
                return mHourlyFragment;
            } else if (position == TAB_DAILY) {
                if (mDailyFragment == null) {
                    mDailyFragment = DailyFragment.newInstance();
                }
                return mDailyFragment;
            }
        } else {
            if (position == TAB_RADAR) {
                return TabRadarFragment.newInstance();
            } else if (position == 1) {
                return NowFragment.newInstance();
            } else if (position == 2) {
                return HourlyFragment.newInstance();
            } else if (position == 3) {
                return DailyFragment.newInstance();
            }
        }
        // This fallback is reached for any position the active layout has no tab for, such as 3 in
        // the standard layout.
        return new Fragment();
    }

    @androidx.annotation.NonNull
    @Override
    public Object instantiateItem(@androidx.annotation.NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // After a recreation the pager gives back its restored pages without getItem, so the
        // cached Hourly and Daily fields are taken from here too.
        if (!AppConfig.isAlternateLayout && item instanceof HourlyFragment) {
            mHourlyFragment = (HourlyFragment) item;
        } else if (!AppConfig.isAlternateLayout && item instanceof DailyFragment) {
            mDailyFragment = (DailyFragment) item;
        }
        return item;
    }

    @Override
    public int getItemPosition(@androidx.annotation.NonNull Object object) {
        // Each live page receives mAddress here, so a single setAddress call updates them all. The
        // super call returns POSITION_UNCHANGED, so the pager keeps the existing fragments and
        // does not rebuild them.
        if (object instanceof NowFragment) {
            ((NowFragment) object).notifyUpdateData(mAddress);
        } else if (object instanceof HourlyFragment) {
            ((HourlyFragment) object).notifyUpdateData(mAddress);
        } else if (object instanceof DailyFragment) {
            ((DailyFragment) object).notifyUpdateData(mAddress);
        } else if (object instanceof TabRadarFragment) {
            ((TabRadarFragment) object).notifyUpdateData(mAddress);
        }
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // This returns null when no context was given or when the position has no tab. Titles are
        // trimmed so that padding in the string resources does not reach the tab strip.
        if (mContext != null) {
            if (!AppConfig.isAlternateLayout) {
                if (position == TAB_NOW) {
                    return mContext.getString(R.string.now).trim();
                } else if (position == TAB_HOURLY) {
                    return mContext.getString(R.string.hourly).trim();
                } else if (position == TAB_DAILY) {
                    return mContext.getString(R.string.daily).trim();
                }
            } else {
                if (position == TAB_RADAR) {
                    return mContext.getString(R.string.lbl_radar).trim();
                } else if (position == 1) {
                    return mContext.getString(R.string.now).trim();
                } else if (position == 2) {
                    return mContext.getString(R.string.hourly).trim();
                } else if (position == 3) {
                    return mContext.getString(R.string.daily).trim();
                }
            }
        }
        return null;
    }

    /**
     * The tab argument is matched against the standard-layout indices, 1 for Hourly and 2 for
     * Daily. Any other value, or a fragment not yet cached, makes this call do nothing.
     */
    public void refreshHourlyDailyList(int tab) {
        switch (tab) {
            case TAB_HOURLY:
                if (mHourlyFragment != null) {
                    mHourlyFragment.updateDataList();
                }
                break;
            case TAB_DAILY:
                if (mDailyFragment != null) {
                    mDailyFragment.updateDataList();
                }
                break;
            default:
                break;
        }
    }

    public void setAddress(Address address) {
        // The address is stored before notifyDataSetChanged runs, so getItemPosition hands every
        // page the new value.
        this.mAddress = address;
        notifyDataSetChanged();
    }
}
