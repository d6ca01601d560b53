/*
 * Holds a video's time and file strings and parcels them so they can be passed between Android
 * components; writeToParcel writes time then file, and createFromParcel reads them in the same
 * order.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendVideo_Product extends BaseBean implements Parcelable{
    private String videotime;
    private String videofile;

    public String getVideofile() {
        return videofile;
    }

    public void setVideofile(String videofile) {
        this.videofile = videofile;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Time goes first; swapping these two writes without swapping the reads in
        // createFromParcel would exchange the two values.
        dest.writeString(videotime);
        dest.writeString(videofile);
    }

    /**
     * Returns the static CREATOR itself.
     */
    public static Creator<RecommendVideo_Product> getCreator() {
        return CREATOR;
    }

    public static final Creator<RecommendVideo_Product> CREATOR = new Creator<RecommendVideo_Product>() {

        @Override
        public RecommendVideo_Product createFromParcel(Parcel in) {
            RecommendVideo_Product info = new RecommendVideo_Product();

            info.videotime = in.readString();
            info.videofile = in.readString();

            return info;
        }

        @Override
        public RecommendVideo_Product[] newArray(int size) {
            return new RecommendVideo_Product[size];
        }
    };
}
