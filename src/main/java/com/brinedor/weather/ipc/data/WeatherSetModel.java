/*
 * Bundles the current conditions and the daily forecast into one Parcelable, so both cross a
 * process boundary together. WeatherApi also keeps the same object as Gson JSON in preferences.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;

/**
 * The weather the main app hands the widget: current conditions plus the daily forecast.
 */
public class WeatherSetModel implements Parcelable {

    private WeatherModel weatherModel;
    private WeatherDailyModel dailyModel;

    public WeatherSetModel(WeatherModel weatherModel, WeatherDailyModel dailyModel) {
        this.weatherModel = weatherModel;
        this.dailyModel = dailyModel;
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public WeatherDailyModel getDailyModel() {
        return dailyModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested model is written along with its class name, so readParcelable needs a class
        // loader that can find that class. Either field may be null and reads back as null.
        dest.writeParcelable(this.weatherModel, flags);
        dest.writeParcelable(this.dailyModel, flags);
    }

    protected WeatherSetModel(Parcel in) {
        // The loader of each model's own class is passed because the framework's default loader
        // can fail to find app classes while unparcelling.
        this.weatherModel = in.readParcelable(WeatherModel.class.getClassLoader());
        this.dailyModel = in.readParcelable(WeatherDailyModel.class.getClassLoader());
    }

    public static final Creator<WeatherSetModel> CREATOR = new Creator<WeatherSetModel>() {
        @Override
        public WeatherSetModel createFromParcel(Parcel source) {
            return new WeatherSetModel(source);
        }

        @Override
        public WeatherSetModel[] newArray(int size) {
            return new WeatherSetModel[size];
        }
    };
}
