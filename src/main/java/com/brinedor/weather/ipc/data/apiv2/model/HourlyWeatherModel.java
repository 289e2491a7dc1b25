/*
 * One hour of a forecast, holding a time string, a temperature and an icon code, bound from XML by
 * the Simple serializer and passed between processes as a Parcelable.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * One <hour> of the forecast; each field is read from a child element of the same name.
 */
@Root(name = "hour", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class HourlyWeatherModel implements Parcelable {

    /**
     * Kept as the text from the XML, not parsed into a date; when the element is absent it stays
     * null.
     */
    private String time;
    private float temperature;
    private int iconCode;

    @Override
    public String toString() {
        return "HourlyWeatherModel{" +
                "time='" + time + '\'' +
                ", temperature=" + temperature +
                ", iconCode=" + iconCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order time, temperature, iconCode must match HourlyWeatherModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeFloat(this.temperature);
        dest.writeInt(this.iconCode);
    }

    public HourlyWeatherModel() {
    }

    protected HourlyWeatherModel(Parcel in) {
        this.time = in.readString();
        this.temperature = in.readFloat();
        this.iconCode = in.readInt();
    }

    /**
     * ForecastModel's Parcel constructor passes this to createTypedArrayList to rebuild each hour.
     */
    public static final Creator<HourlyWeatherModel> CREATOR = new Creator<HourlyWeatherModel>() {
        @Override
        public HourlyWeatherModel createFromParcel(Parcel source) {
            return new HourlyWeatherModel(source);
        }

        @Override
        public HourlyWeatherModel[] newArray(int size) {
            return new HourlyWeatherModel[size];
        }
    };
}
