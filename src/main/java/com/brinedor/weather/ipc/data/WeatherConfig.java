/*
 * Carries the temperature unit, language code and city id as a Parcelable. writeToParcel and the
 * parcel constructor use the same order: unit, then language, then city.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The main app's display settings. Unit 0 is Celsius, any other Fahrenheit. Also stored as JSON
 * by App.
 */
public class WeatherConfig implements Parcelable {

    private int temperatureUnit;
    private int language;
    private String cityId;

    /**
     * Stores the values as given; nothing checks the range of the unit or the language.
     */
    public WeatherConfig(int temperatureUnit, int language, String cityId) {
        this.temperatureUnit = temperatureUnit;
        this.language = language;
        this.cityId = cityId;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.temperatureUnit);
        dest.writeInt(this.language);
        // cityId may be null, since writeString and readString carry null through unchanged.
        dest.writeString(this.cityId);
    }

    protected WeatherConfig(Parcel in) {
        this.temperatureUnit = in.readInt();
        this.language = in.readInt();
        this.cityId = in.readString();
    }

    public static final Creator<WeatherConfig> CREATOR = new Creator<WeatherConfig>() {
        @Override
        public WeatherConfig createFromParcel(Parcel source) {
            return new WeatherConfig(source);
        }

        @Override
        public WeatherConfig[] newArray(int size) {
            return new WeatherConfig[size];
        }
    };
}
