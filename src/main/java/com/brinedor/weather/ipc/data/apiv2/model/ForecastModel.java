/*
 * Holds a forecast's hourly and daily entry lists. The Simple XML serializer fills them from the
 * annotated fields, and the model travels between processes as a Parcelable. writeToParcel writes
 * the hourly list and then the daily list. The Parcel constructor reads them back in that order,
 * building each entry through the entry type's CREATOR.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Binds the <forecast> element: <hour> entries under <hourly> and <day> entries under <daily>; a
 * list is null when its element is absent.
 */
@Root(name = "forecast", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class ForecastModel implements Parcelable {

    /**
     * The type attribute names the class the serializer builds for each hour entry. strict = false
     * on the class lets unmatched child elements be skipped rather than fail the read.
     */
    @ElementList(required = false, name = "hourly", entry = "hour", type = HourlyWeatherModel.class)
    private List<HourlyWeatherModel> hourlyWeatherList;
    @ElementList(required = false, name = "daily", entry = "day", type = DailyWeatherModel.class)
    private List<DailyWeatherModel> dailyWeatherList;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this model.
     */
    public List<HourlyWeatherModel> getHourlyWeatherList() {
        return hourlyWeatherList;
    }

    public List<DailyWeatherModel> getDailyWeatherList() {
        return dailyWeatherList;
    }

    @Override
    public String toString() {
        return "ForecastModel{" +
                "hourlyWeatherList=" + hourlyWeatherList +
                ", dailyWeatherList=" + dailyWeatherList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList keeps a null list null through the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hourlyWeatherList);
        dest.writeTypedList(this.dailyWeatherList);
    }

    public ForecastModel() {
    }

    /**
     * Must stay in step with writeToParcel: reading in another order would rebuild the daily
     * entries with the hourly CREATOR.
     */
    protected ForecastModel(Parcel in) {
        this.hourlyWeatherList = in.createTypedArrayList(HourlyWeatherModel.CREATOR);
        this.dailyWeatherList = in.createTypedArrayList(DailyWeatherModel.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a ForecastModel from a
     * parcel, including when it sits inside a Bundle.
     */
    public static final Creator<ForecastModel> CREATOR = new Creator<ForecastModel>() {
        @Override
        public ForecastModel createFromParcel(Parcel source) {
            return new ForecastModel(source);
        }

        @Override
        public ForecastModel[] newArray(int size) {
            return new ForecastModel[size];
        }
    };
}
