/*
 * Extends a SIM contact with a photo URI and an isPhoneContact flag. Both fields are excluded from
 * Jackson JSON and travel only through a Parcel, where they are written after the parent's own
 * fields.
 */
package com.ixvonix.simmgr.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class SimContactEx extends SimContact {

	@JsonIgnore
	private Uri photoUri = null;

	@JsonIgnore
	private boolean isPhoneContact = false;

    public SimContactEx() {
    }

    public SimContactEx(String name, String number) {
        super(name, number);
    }

    public SimContactEx(int id, String name, String number) {
		super(id, name, number);
	}

    public SimContactEx(String name, String number, Uri photoUri) {
        super(name, number);
        this.photoUri = photoUri;
    }

	public SimContactEx(int id, String name, String number, Uri photoUri) {
		super(id, name, number);
        this.photoUri = photoUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
		// The order here must match the Parcel constructor: parent fields, then the photo string,
		// then the flag byte. A null photo is written as a null string.
		parcel.writeString(photoUri == null ? null : photoUri.toString());
		parcel.writeByte((byte) (isPhoneContact ? 1 : 0));
	}

	protected SimContactEx(Parcel in) {
        super(in);
		String photo = in.readString();
		// isEmpty treats null and empty strings alike, so either one comes back as a null photo.
		photoUri = !TextUtils.isEmpty(photo) ? Uri.parse(photo) : null;
		isPhoneContact = in.readByte() != 0;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	@JsonIgnore
	public boolean isPhoneContact() {
		return isPhoneContact;
	}

	@JsonIgnore
	public void setPhoneContact(boolean isFromPhone) {
		this.isPhoneContact = isFromPhone;
	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel through the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<SimContactEx> CREATOR = new Parcelable.Creator<SimContactEx>() {
		@Override
		public SimContactEx createFromParcel(Parcel source) {
			return new SimContactEx(source);
		}

		@Override
		public SimContactEx[] newArray(int size) {
			return new SimContactEx[size];
		}
	};
}
