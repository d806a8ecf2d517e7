/*
 * Carries one guide step, its description text and image resource, and can be written to and
 * rebuilt from a Parcel.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetGuideStep implements Parcelable {

    String title;
    int imageRes;

    WidgetGuideStep(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping the order would
     * misread the string and the int.
     */
    private WidgetGuideStep(Parcel in) {
        title = in.readString();
        imageRes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(imageRes);
    }

    /**
     * The platform looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<WidgetGuideStep> CREATOR = new Creator<WidgetGuideStep>() {
        @Override
        public WidgetGuideStep createFromParcel(Parcel in) {
            return new WidgetGuideStep(in);
        }

        @Override
        public WidgetGuideStep[] newArray(int size) {
            return new WidgetGuideStep[size];
        }
    };
}
