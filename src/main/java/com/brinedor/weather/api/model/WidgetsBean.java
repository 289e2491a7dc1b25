/*
 * Holds one widget entry that Gson fills from the widget list JSON, and carries it between Android
 * components as a Parcelable. Gson matches fields by name, and SerializedName maps the JSON keys
 * package and new onto packageX and newX because both keys are Java keywords. The parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One widget of the gallery list, read from the widget list JSON.
 */
public class WidgetsBean implements Parcelable {

    @SerializedName("package")
    private String packageX;
    private String title;
    private String image;
    private String download_url;
    private boolean hot;
    @SerializedName("new")
    private boolean newX;
    /**
     * Not in the JSON; the adapter sets the dialog's button text before opening it.
     */
    private String dialogString;

    public String getPackageX() {
        return packageX;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isNew() {
        return newX;
    }

    public String getDialogString() {
        return dialogString;
    }

    public void setDialogString(String dialogString) {
        this.dialogString = dialogString;
    }

    protected WidgetsBean(Parcel in) {
        packageX = in.readString();
        title = in.readString();
        image = in.readString();
        download_url = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        hot = in.readByte() != 0;
        newX = in.readByte() != 0;
        // dialogString is parcelled too, so text set before the bean is handed on survives the
        // trip.
        dialogString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageX);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(download_url);
        dest.writeByte((byte) (hot ? 1 : 0));
        dest.writeByte((byte) (newX ? 1 : 0));
        dest.writeString(dialogString);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * The parcel framework looks up this field by name to rebuild beans.
     */
    public static final Creator<WidgetsBean> CREATOR = new Creator<WidgetsBean>() {
        @Override
        public WidgetsBean createFromParcel(Parcel in) {
            return new WidgetsBean(in);
        }

        @Override
        public WidgetsBean[] newArray(int size) {
            return new WidgetsBean[size];
        }
    };
}
