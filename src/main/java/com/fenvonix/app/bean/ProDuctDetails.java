/*
 * Carries one product-detail response: a group number, like flag and like count, a link, lists of
 * product groups and details, brand info and return/exchange info, and it is passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * same eight values in the same order, since a Parcel is read by position and any mismatch shifts
 * every later read. brandinfo and returnchange go through writeParcelable and so must be
 * Parcelable, while the two lists go through writeList, which tags each element with its type.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProDuctDetails extends BaseBean  implements Parcelable{
    private String groupno;
    private String islike;//是否喜欢 "islike":"1",
    private String url;//产品详情链接网址
    private int likepeople;//喜欢总人数
    private List<Productgroup> productgroup;
    private Brandinfo brandinfo;
    private List<Productdetail> productdetail;
    private Returnchange returnchange;

    public String getIslike() {
        return islike;
    }
    public void setIslike(String islike) {
        this.islike = islike;
    }
    public List<Productgroup> getProductgroup() {
        return productgroup;
    }

    public void setProductgroup(List<Productgroup> productgroup) {
        this.productgroup = productgroup;
    }

    public Brandinfo getBrandinfo() {
        return brandinfo;
    }

    public void setBrandinfo(Brandinfo brandinfo) {
        this.brandinfo = brandinfo;
    }

    public List<Productdetail> getProductdetail() {
        return productdetail;
    }

    public void setProductdetail(List<Productdetail> productdetail) {
        this.productdetail = productdetail;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLikepeople() {
        return likepeople;
    }

    public void setLikepeople(int likepeople) {
        this.likepeople = likepeople;
    }

    public Returnchange getReturnchange() {
        // Never returns null: when no returnchange is set it hands back a newly constructed
        // Returnchange that is not stored, so each such call gives a different object and edits
        // made to it are lost.
        return returnchange == null ? new Returnchange() : returnchange;
    }

    public void setReturnchange(Returnchange returnchange) {
        this.returnchange = returnchange;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: groupno, islike, url, likepeople, productgroup,
        // brandinfo, productdetail, returnchange; createFromParcel reads in exactly this order.
        dest.writeString(groupno);
        dest.writeString(islike);
        dest.writeString(url);
        dest.writeInt(likepeople);
        dest.writeList(productgroup);
        dest.writeParcelable(brandinfo, flags);
        dest.writeList(productdetail);
        // Writes the raw field rather than getReturnchange(), so a null stays null in the parcel
        // and is read back as null.
        dest.writeParcelable(returnchange, flags);
    }
    public static final Creator<ProDuctDetails> CREATOR = new Creator<ProDuctDetails>() {
        @Override
        public ProDuctDetails createFromParcel(Parcel in) {
            ProDuctDetails info = new ProDuctDetails();
            info.groupno = in.readString();
            info.islike = in.readString();
            info.url = in.readString();
            info.likepeople = in.readInt();
            // The field is always null on a freshly built object, so a new list is always made
            // here; readList appends into the list it is given and cannot take null.
            if (info.productgroup == null) {
                info.productgroup = new ArrayList<Productgroup>();
            }
            // A productgroup list that was null when written comes back as an empty list, so after
            // unparcelling the getter returns a non-null list.
            in.readList(info.productgroup, Productgroup.class.getClassLoader());
            // Passing the class's loader lets readParcelable find the CREATOR that rebuilds the
            // object.
            info.brandinfo = in.readParcelable(Brandinfo.class.getClassLoader());
            if (info.productdetail == null) {
                info.productdetail = new ArrayList<Productdetail>();
            }
            in.readList(info.productdetail, Productdetail.class.getClassLoader());
            info.returnchange = in.readParcelable(Returnchange.class.getClassLoader());
            return info;
        }

        @Override
        public ProDuctDetails[] newArray(int size) {
            return new ProDuctDetails[size];
        }
    };
}
