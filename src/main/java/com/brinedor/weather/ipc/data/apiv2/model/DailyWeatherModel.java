/*
 * Binds one forecast day from XML through Simple XML and makes it parcelable. strict = false lets
 * unknown child elements pass, and required = false leaves absent ones at null or 0.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * One <day> of the forecast; each field is read from a child element of the same name.
 */
@Root(name = "day", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class DailyWeatherModel implements Parcelable {

    /**
     * date stays the raw text from the XML; nothing here parses it.
     */
    private String date;
    /**
     * A missing high or low stays 0, which cannot be told apart from a real reading of 0.
     */
    private float high;
    private float low;
    private String weatherText;
    private int iconCode;

    @Override
    public String toString() {
        return "DailyWeatherModel{" +
                "date='" + date + '\'' +
                ", high=" + high +
                ", low=" + low +
                ", weatherText='" + weatherText + '\'' +
                ", iconCode=" + iconCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order date, high, low, weatherText, iconCode must match DailyWeatherModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeFloat(this.high);
        dest.writeFloat(this.low);
        dest.writeString(this.weatherText);
        dest.writeInt(this.iconCode);
    }

    /**
     * Simple XML needs this constructor to create the object before it sets the fields by
     * reflection.
     */
    public DailyWeatherModel() {
    }

    protected DailyWeatherModel(Parcel in) {
        this.date = in.readString();
        // Reads must follow the write order exactly, because the parcel holds only values and no
        // field names.
        this.high = in.readFloat();
        this.low = in.readFloat();
        this.weatherText = in.readString();
        this.iconCode = in.readInt();
    }

    public static final Creator<DailyWeatherModel> CREATOR = new Creator<DailyWeatherModel>() {
        @Override
        public DailyWeatherModel createFromParcel(Parcel source) {
            return new DailyWeatherModel(source);
        }

        @Override
        public DailyWeatherModel[] newArray(int size) {
            return new DailyWeatherModel[size];
        }
    };
}
