/*
 * Holds the city, the description, an icon id and the current Celsius temperature as a Parcelable.
 * A Fahrenheit value is computed from the stored Celsius value on each call.
 */
package com.brinedor.weather.ipc.data.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current conditions; the temperature is in Celsius.
 */
public class WeatherModel implements Parcelable {

    private String city;
    private String weatherDesc;
    private int weatherIconID;
    private float currentTemp;

    public WeatherModel(String city, String weatherDesc, int weatherIconID, float currentTemp) {
        this.city = city;
        this.weatherDesc = weatherDesc;
        this.weatherIconID = weatherIconID;
        this.currentTemp = currentTemp;
    }

    public String getCity() {
        return city;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getWeatherIconID() {
        return weatherIconID;
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    public float getCurrentTempFah() {
        // Computed on every call rather than stored: -40 stays -40, 0 gives 32, and 30 gives 86.
        return currentTemp * 9 / 5 + 32;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order city, weatherDesc, weatherIconID, currentTemp must match WeatherModel(Parcel).
        // A different order would make the reader take a string slot as an int or a float.
        dest.writeString(this.city);
        dest.writeString(this.weatherDesc);
        dest.writeInt(this.weatherIconID);
        dest.writeFloat(this.currentTemp);
    }

    protected WeatherModel(Parcel in) {
        this.city = in.readString();
        this.weatherDesc = in.readString();
        this.weatherIconID = in.readInt();
        this.currentTemp = in.readFloat();
    }

    public static final Creator<WeatherModel> CREATOR = new Creator<WeatherModel>() {
        @Override
        public WeatherModel createFromParcel(Parcel source) {
            return new WeatherModel(source);
        }

        @Override
        public WeatherModel[] newArray(int size) {
            return new WeatherModel[size];
        }
    };
}
