/*
 * Wraps a time zone id string so a zone can be parcelled between processes. Only the id is
 * written, and the parcel constructor reads it back from the same slot.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

/**
 * A time zone carried by its id, so it can cross processes.
 */
public class TimeZoneModel implements Parcelable {

    private String zoneId;

    public TimeZoneModel(String zoneId) {
        this.zoneId = zoneId;
    }

    public static TimeZoneModel getDefaultTimeZone() {
        // Captures the device's default zone at the moment of the call, so a later change of the
        // default does not alter this model.
        return new TimeZoneModel(TimeZone.getDefault().getID());
    }

    public String getZoneId() {
        return zoneId;
    }

    @Override
    public String toString() {
        return "TimeZoneModel{" +
                "zoneId='" + zoneId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null zoneId is written as null and reads back as null.
        dest.writeString(this.zoneId);
    }

    protected TimeZoneModel(Parcel in) {
        this.zoneId = in.readString();
    }

    public static final Creator<TimeZoneModel> CREATOR = new Creator<TimeZoneModel>() {
        @Override
        public TimeZoneModel createFromParcel(Parcel source) {
            return new TimeZoneModel(source);
        }

        @Override
        public TimeZoneModel[] newArray(int size) {
            return new TimeZoneModel[size];
        }
    };
}
