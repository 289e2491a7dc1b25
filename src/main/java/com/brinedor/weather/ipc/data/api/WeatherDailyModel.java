/*
 * Holds the daily forecast as a list of day entries and parcels it as a typed list. Each entry
 * stores its time, its high and low in Celsius and an icon id, and works out Fahrenheit on demand
 * rather than storing it.
 */
package com.brinedor.weather.ipc.data.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The daily forecast, today first; temperatures are in Celsius.
 */
public class WeatherDailyModel implements Parcelable {

    private List<WeatherDailyInfo> weathers;

    public WeatherDailyModel(List<WeatherDailyInfo> weathers) {
        this.weathers = weathers;
    }

    public List<WeatherDailyInfo> getWeathers() {
        return weathers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each entry through that entry's own
        // writeToParcel. A null list is written as a count of -1.
        dest.writeTypedList(this.weathers);
    }

    protected WeatherDailyModel(Parcel in) {
        // Reads back through the nested CREATOR, so a null list returns as null and an empty list
        // as an empty one.
        this.weathers = in.createTypedArrayList(WeatherDailyInfo.CREATOR);
    }

    public static final Creator<WeatherDailyModel> CREATOR = new Creator<WeatherDailyModel>() {
        @Override
        public WeatherDailyModel createFromParcel(Parcel source) {
            return new WeatherDailyModel(source);
        }

        @Override
        public WeatherDailyModel[] newArray(int size) {
            return new WeatherDailyModel[size];
        }
    };

    /**
     * One day; dt is the day's Unix time in seconds.
     */
    public static class WeatherDailyInfo implements Parcelable {

        private long dt;
        private float tempMax;
        private float tempMin;
        private int weatherIconID;

        /**
         * Values are stored unchanged; nothing checks that tempMax is at least tempMin.
         */
        public WeatherDailyInfo(long dt, float tempMax, float tempMin, int weatherIconID) {
            this.dt = dt;
            this.tempMax = tempMax;
            this.tempMin = tempMin;
            this.weatherIconID = weatherIconID;
        }

        public long getDt() {
            return dt;
        }

        public float getTempMax() {
            return tempMax;
        }

        public float getTempMin() {
            return tempMin;
        }

        public float getTempMaxFah() {
            // Converts Celsius to Fahrenheit in float arithmetic, so fractions are kept: 20 gives
            // 20 * 9 / 5 + 32 = 68, and 21.5 gives 70.7.
            return tempMax * 9 / 5 + 32;
        }

        public float getTempMinFah() {
            return tempMin * 9 / 5 + 32;
        }

        public int getWeatherIconID() {
            return weatherIconID;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order dt, tempMax, tempMin, weatherIconID must match the parcel
            // constructor below, because the parcel carries no field names.
            dest.writeLong(this.dt);
            dest.writeFloat(this.tempMax);
            dest.writeFloat(this.tempMin);
            dest.writeInt(this.weatherIconID);
        }

        protected WeatherDailyInfo(Parcel in) {
            this.dt = in.readLong();
            this.tempMax = in.readFloat();
            this.tempMin = in.readFloat();
            this.weatherIconID = in.readInt();
        }

        public static final Creator<WeatherDailyInfo> CREATOR = new Creator<WeatherDailyInfo>() {
            @Override
            public WeatherDailyInfo createFromParcel(Parcel source) {
                return new WeatherDailyInfo(source);
            }

            @Override
            public WeatherDailyInfo[] newArray(int size) {
                return new WeatherDailyInfo[size];
            }
        };
    }
}
