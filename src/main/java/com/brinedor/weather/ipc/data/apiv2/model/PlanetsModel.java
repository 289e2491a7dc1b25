/*
 * Maps a planets XML element whose child elements, one per body from the sun to pluto, each carry
 * rise and set attributes, and passes the result between processes as a Parcelable. PlanetsModel
 * owns ten Planet slots, and each Planet is a pair of strings copied as-is from the XML with no
 * time parsing. Any body absent from the XML stays null, the getters hand that null back to
 * callers, and the Parcel round trip preserves it.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * DefaultType.FIELD binds every field even without an annotation, so each Planet field is read
 * from a child element named exactly as the field, such as mercury or pluto.
 */
@Root(name = "planets", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class PlanetsModel implements Parcelable {

    /**
     * Element names come from these field names, so renaming a field changes which XML element it
     * reads.
     */
    private Planet sun;
    private Planet moon;
    private Planet mercury;
    private Planet venus;
    private Planet mars;
    private Planet jupiter;
    private Planet saturn;
    private Planet uranus;
    private Planet neptune;
    private Planet pluto;


    public Planet getSun() {
        return sun;
    }

    public Planet getMoon() {
        return moon;
    }

    public Planet getMercury() {
        return mercury;
    }

    public Planet getVenus() {
        return venus;
    }

    public Planet getMars() {
        return mars;
    }

    public Planet getJupiter() {
        return jupiter;
    }

    public Planet getSaturn() {
        return saturn;
    }

    public Planet getUranus() {
        return uranus;
    }

    public Planet getNeptune() {
        return neptune;
    }

    public Planet getPluto() {
        return pluto;
    }

    @Override
    public String toString() {
        return "PlanetsModel{" +
                "sun=" + sun +
                ", moon=" + moon +
                ", mercury=" + mercury +
                ", venus=" + venus +
                ", mars=" + mars +
                ", jupiter=" + jupiter +
                ", saturn=" + saturn +
                ", uranus=" + uranus +
                ", neptune=" + neptune +
                ", pluto=" + pluto +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten parcelables in a fixed order from sun to pluto. The Parcel constructor reads them
     * back in the same order, so reordering only one side would assign one body's times to
     * another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sun, flags);
        dest.writeParcelable(this.moon, flags);
        dest.writeParcelable(this.mercury, flags);
        dest.writeParcelable(this.venus, flags);
        dest.writeParcelable(this.mars, flags);
        dest.writeParcelable(this.jupiter, flags);
        dest.writeParcelable(this.saturn, flags);
        dest.writeParcelable(this.uranus, flags);
        dest.writeParcelable(this.neptune, flags);
        dest.writeParcelable(this.pluto, flags);
    }

    public PlanetsModel() {
    }

    /**
     * Every slot uses the Planet class loader because all ten share that type; a null written for
     * a missing body reads back as null.
     */
    protected PlanetsModel(Parcel in) {
        this.sun = in.readParcelable(Planet.class.getClassLoader());
        this.moon = in.readParcelable(Planet.class.getClassLoader());
        this.mercury = in.readParcelable(Planet.class.getClassLoader());
        this.venus = in.readParcelable(Planet.class.getClassLoader());
        this.mars = in.readParcelable(Planet.class.getClassLoader());
        this.jupiter = in.readParcelable(Planet.class.getClassLoader());
        this.saturn = in.readParcelable(Planet.class.getClassLoader());
        this.uranus = in.readParcelable(Planet.class.getClassLoader());
        this.neptune = in.readParcelable(Planet.class.getClassLoader());
        this.pluto = in.readParcelable(Planet.class.getClassLoader());
    }


    @Default(required = false)
    public static class Planet implements Parcelable{
        @Attribute(required = false)
        private String rise;

        @Attribute(required = false)
        private String set;

        /**
         * Returns the set attribute text unchanged, or null if it was missing.
         */
        public String getSet() {
            return set;
        }

        public String getRise() {
            return rise;
        }

        @Override
        public String toString() {
            return "Planet{" +
                    "rise='" + rise + '\'' +
                    ", set='" + set + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Rise then set, matching the order read in the Parcel constructor.
            dest.writeString(this.rise);
            dest.writeString(this.set);
        }

        public Planet() {
        }

        protected Planet(Parcel in) {
            this.rise = in.readString();
            this.set = in.readString();
        }

        public static final Creator<Planet> CREATOR = new Creator<Planet>() {
            @Override
            public Planet createFromParcel(Parcel source) {
                return new Planet(source);
            }

            @Override
            public Planet[] newArray(int size) {
                return new Planet[size];
            }
        };
    }

    public static final Creator<PlanetsModel> CREATOR = new Creator<PlanetsModel>() {
        @Override
        public PlanetsModel createFromParcel(Parcel source) {
            return new PlanetsModel(source);
        }

        @Override
        public PlanetsModel[] newArray(int size) {
            return new PlanetsModel[size];
        }
    };
}
