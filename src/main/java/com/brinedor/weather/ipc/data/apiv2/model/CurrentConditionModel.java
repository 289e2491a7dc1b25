/*
 * Maps the current-conditions XML element through Simple XML and passes the result between
 * components as a Parcelable. strict = false lets unknown child elements pass, and required =
 * false lets missing ones pass, so a partial response still yields an object.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * Binds the <currentconditions> element; each field is read from a child element of the same name
 * and stays null or 0 when absent.
 */
@Root(name = "currentconditions", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class CurrentConditionModel implements Parcelable {

    /**
     * The temperature keeps whatever unit the XML sends; no conversion happens here.
     */
    private float temperature;
    private String weatherText;
    private int iconCode;

    @Override
    public String toString() {
        return "CurrentConditionModel{" +
                "temperature=" + temperature +
                ", weatherText='" + weatherText + '\'' +
                ", iconCode=" + iconCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order temperature, weatherText, iconCode must match CurrentConditionModel(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.temperature);
        dest.writeString(this.weatherText);
        dest.writeInt(this.iconCode);
    }

    /**
     * Simple XML needs this no-argument constructor to create the object before it sets the fields
     * by reflection.
     */
    public CurrentConditionModel() {
    }

    protected CurrentConditionModel(Parcel in) {
        // A weatherText that was missing was written as null and reads back as null.
        this.temperature = in.readFloat();
        this.weatherText = in.readString();
        this.iconCode = in.readInt();
    }

    public static final Creator<CurrentConditionModel> CREATOR = new Creator<CurrentConditionModel>() {
        @Override
        public CurrentConditionModel createFromParcel(Parcel source) {
            return new CurrentConditionModel(source);
        }

        @Override
        public CurrentConditionModel[] newArray(int size) {
            return new CurrentConditionModel[size];
        }
    };
}
