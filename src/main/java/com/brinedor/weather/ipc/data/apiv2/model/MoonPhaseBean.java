/*
 * Holds one moon phase entry parsed from XML, with a date and a text label as attributes and a
 * whole-number value as the element text, and carries it across processes as a Parcelable.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * DefaultType.PROPERTY would map getter and setter pairs, but the class has none, so only the
 * three annotated fields are bound.
 */
@Root(name = "phase", strict = false)
@Default(required = false, value = DefaultType.PROPERTY)
public class MoonPhaseBean implements Parcelable {

    @Attribute(required = false)
    private String date;
    @Attribute(required = false)
    private String text;

    /**
     * The element text must parse as an int; when it is absent the value stays 0.
     */
    @Text(required = false)
    private int value;

    @Override
    public String toString() {
        return "MoonPhaseBean{" +
                "date='" + date + '\'' +
                ", text='" + text + '\'' +
                ", value=" + value +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order date, text, value is mirrored by the Parcel constructor.
        dest.writeString(this.date);
        dest.writeString(this.text);
        dest.writeInt(this.value);
    }

    public MoonPhaseBean() {
    }

    protected MoonPhaseBean(Parcel in) {
        this.date = in.readString();
        this.text = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<MoonPhaseBean> CREATOR = new Creator<MoonPhaseBean>() {
        @Override
        public MoonPhaseBean createFromParcel(Parcel source) {
            return new MoonPhaseBean(source);
        }

        @Override
        public MoonPhaseBean[] newArray(int size) {
            return new MoonPhaseBean[size];
        }
    };
}
