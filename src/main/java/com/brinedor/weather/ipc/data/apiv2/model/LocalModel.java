/*
 * Holds the location block of the weather XML: city, coordinates, local time and offset, an admin
 * area and a country. The admin area and country are nested types that each pair an attribute code
 * with element text. The Simple XML framework fills the fields, and the getters turn missing parts
 * into empty strings or a default time zone. writeToParcel and the Parcel constructor carry the
 * whole tree between processes in one fixed field order.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.ipc.data.TimeZoneModel;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * strict=false lets unknown child elements be skipped. With required=false on every field, a
 * missing element leaves its field at the default: null for strings and nested types, 0 for
 * floats.
 */
@Root(name = "local", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class LocalModel implements Parcelable {

    @Element(required = false)
    private String city;

    /**
     * The one annotation applies to both declarators, so lat and lon map to separate elements of
     * those names.
     */
    @Element(required = false)
    private float lat, lon;

    @Element(required = false)
    private String time;

    /**
     * Hours from UTC as a float, so half-hour offsets such as 5.5 fit; getTimeZoneModel turns it
     * into a zone ID.
     */
    @Element(required = false, name = "timeZone")
    private float timeZone;
    @Element(required = false)
    private String obsDaylight;
    @Element(required = false)
    private String currentGmtOffset;
    @Element(required = false)
    private String timeZoneAbbreviation;
    @Element(required = false)
    private AdminArea adminArea;
    @Element(required = false)
    private Country country;

    /**
     * Converts hours to milliseconds and takes the first zone ID listed for that raw offset, e.g.
     * 5.5 × 3 600 000 = 19 800 000 ms. Raw offsets leave out daylight saving, and several zones
     * can share one offset, so the chosen zone is just the first match. A missing timeZone element
     * gives 0 and so looks up zones at UTC.
     */
    public TimeZoneModel getTimeZoneModel() {
        // timeZone is an hour offset; look up zones with that raw offset in milliseconds
        String[] timeZonesByOffset = TimeZone.getAvailableIDs((int) (timeZone * TimeUnit.HOURS.toMillis(1)));

        if (timeZonesByOffset != null && timeZonesByOffset.length > 0){
            return new TimeZoneModel(timeZonesByOffset[0]);
        }

        return TimeZoneModel.getDefaultTimeZone();
    }

    /**
     * Uses the admin area name when city is null or empty, then an empty string when there is no
     * admin area.
     */
    public String getCity() {
        return !TextUtils.isEmpty(city)? city: (adminArea!=null?adminArea.name:"");
    }

    public String getAdminArea() {
        return (adminArea != null) ? adminArea.name : "";
    }

    /**
     * Returns the code attribute, not the display name; getCountryName returns the element text.
     */
    public String getCountry() {
        return country != null ? country.code : "";
    }

    public String getCountryName() {
        return country != null? country.name :"";
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "LocalModel{" +
                "city='" + city + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", time='" + time + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", obsDaylight='" + obsDaylight + '\'' +
                ", currentGmtOffset='" + currentGmtOffset + '\'' +
                ", timeZoneAbbreviation='" + timeZoneAbbreviation + '\'' +
                ", adminArea=" + adminArea +
                ", country=" + country +
                '}';
    }

    /**
     * The code comes from the element's code attribute and the display name from its text content.
     */
    @Root(name = "country")
    public static class Country implements Parcelable {

        @Attribute(required = false)
        private String code;
        @Text(required = false)
        private String name;

        public Country(){}

        @Override
        public String toString() {
            return "Country{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Code then name, matching the read order in the Parcel constructor.
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        protected Country(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel source) {
                return new Country(source);
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };
    }

    @Root(strict = false,name = "adminArea")
    public static class AdminArea implements Parcelable {

        @Attribute(required = false)
        private String code;
        @Text(required = false)
        private String name;
        public AdminArea(){
        }

        @Override
        public String toString() {
            return "AdminArea{" +
                    "code=" + code +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        protected AdminArea(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<AdminArea> CREATOR = new Creator<AdminArea>() {
            @Override
            public AdminArea createFromParcel(Parcel source) {
                return new AdminArea(source);
            }

            @Override
            public AdminArea[] newArray(int size) {
                return new AdminArea[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor must read the same types in the
        // same order, or every later field shifts.
        dest.writeString(this.city);
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
        dest.writeString(this.time);
        dest.writeFloat(this.timeZone);
        dest.writeString(this.obsDaylight);
        dest.writeString(this.currentGmtOffset);
        dest.writeString(this.timeZoneAbbreviation);
        // writeParcelable records the class name before the data and writes a null marker for a
        // missing adminArea or country, so those round-trip as null.
        dest.writeParcelable(this.adminArea, flags);
        dest.writeParcelable(this.country, flags);
    }

    public LocalModel() {
    }

    protected LocalModel(Parcel in) {
        this.city = in.readString();
        this.lat = in.readFloat();
        this.lon = in.readFloat();
        this.time = in.readString();
        this.timeZone = in.readFloat();
        this.obsDaylight = in.readString();
        this.currentGmtOffset = in.readString();
        this.timeZoneAbbreviation = in.readString();
        // Each nested type is read with its own class loader so the recorded class name resolves.
        this.adminArea = in.readParcelable(AdminArea.class.getClassLoader());
        this.country = in.readParcelable(Country.class.getClassLoader());
    }

    public static final Parcelable.Creator<LocalModel> CREATOR = new Parcelable.Creator<LocalModel>() {
        @Override
        public LocalModel createFromParcel(Parcel source) {
            return new LocalModel(source);
        }

        @Override
        public LocalModel[] newArray(int size) {
            return new LocalModel[size];
        }
    };
}
