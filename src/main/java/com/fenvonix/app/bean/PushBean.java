/*
 * Carries a push notification's module id, message type and a string payload, and is Parcelable so
 * it can be passed between Android components.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * android推送数据结果对象
 */
public class PushBean extends BaseBean implements Parcelable{
	/** 我的身份*/
	public static final int MODULE_ID_MYIDENT = 1;
	/** 我的收入*/
	public static final int MODULE_ID_MYINCOME = 2;
	/** 我的访问*/
	public static final int MODULE_ID_MYVISIT = 3;
	/** 我的红包*/
	public static final int MODULE_ID_MYREDBAG = 4;
	/**模块ID*/
	private int moduleid;
	/**消息类型编号*/
	private int msgtype;
	/**消息内容*/
	private String ordernum;

	/**
	 * Writes moduleid, msgtype and ordernum in that order, and createFromParcel reads them in the
	 * same order; moduleid is not checked against the MODULE_ID_ constants.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(moduleid);
		dest.writeInt(msgtype);
		dest.writeString(ordernum);
	}

	/**
	 * Returns the same static CREATOR instance that the Parcelable machinery uses.
	 */
	public static Creator<PushBean> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {

		@Override
		public PushBean createFromParcel(Parcel in) {
			PushBean info = new PushBean();
			info.moduleid = in.readInt();
			info.msgtype = in.readInt();
			info.ordernum = in.readString();
			return info;
		}

		@Override
		public PushBean[] newArray(int size) {
			return new PushBean[size];
		}
	};

	public int getModuleid() {
		return moduleid;
	}
	public void setModuleid(int moduleid) {
		this.moduleid = moduleid;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

}
