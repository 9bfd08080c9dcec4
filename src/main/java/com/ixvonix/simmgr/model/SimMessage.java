/*
 * Holds one text message's address, body, timestamps, type codes, ICC index and status. It moves
 * between Android components by writing every field to a Parcel and reading them back in a fixed
 * order. For sorting, the nested comparators order messages by address or by the numeric dateTime.
 * Natural order is ascending dateTime. toString produces a multi-line dump for logs.
 */
package com.ixvonix.simmgr.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SimMessage implements Parcelable, Comparable<SimMessage> {

    private int id;

    private String address;

    private String number;

    private String body;

    /**
     * Numeric timestamp that both date comparators and natural order sort on. The date and time
     * strings are set separately and are never read by any comparison.
     */
    private long dateTime;

    private String date;

    private String time;

    private int type;

    private int messageType;

    private String messageClass;

    private String errorCode;

    private int isStatusReport;

    private int indexOnICC;

    /**
     * Stored as a long even though setStatus takes an int, which widens on assignment. It is
     * parcelled with writeLong.
     */
    private long status;

    private boolean locked;

    private String serviceCenterAddress;

    private String transportType;

    private Uri photoUri;

    /**
     * Leaves numbers at 0, strings and the photo null, and locked false, until the setters fill
     * them.
     */
    public SimMessage() {
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setIsStatusReport(int isStatusReport) {
        this.isStatusReport = isStatusReport;
    }

    public int getIndexOnICC() {
        return indexOnICC;
    }

    public void setIndexOnICC(int indexOnICC) {
        this.indexOnICC = indexOnICC;
    }

    public String getServiceCenterAddress() {
        return serviceCenterAddress;
    }

    public void setServiceCenterAddress(String serviceCenterAddress) {
        this.serviceCenterAddress = serviceCenterAddress;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    @Override
    public String toString() {
        // Omits serviceCenterAddress, transportType, dateTime and photoUri. Every line ends with a
        // newline, including the last.
        StringBuilder builder = new StringBuilder();

        builder.append("_Id             : ").append(Integer.toString(id)).append("\n");
        builder.append("Address         : ").append(address).append("\n");
        builder.append("Number          : ").append(number).append("\n");
        builder.append("Body            : ").append(body).append("\n");
        builder.append("Date            : ").append(date).append("\n");
        builder.append("Time            : ").append(time).append("\n");
        builder.append("Type            : ").append(type).append("\n");
        builder.append("Message_Type    : ").append(messageType).append("\n");
        builder.append("Message_Class   : ").append(messageClass).append("\n");
        builder.append("Error_code      : ").append(errorCode).append("\n");
        builder.append("Is_Status_Report: ").append(isStatusReport).append("\n");
        builder.append("Index_On_ICC    : ").append(indexOnICC).append("\n");
        builder.append("Locked          : ").append(locked).append("\n");
        builder.append("Status          : ").append(status).append("\n");

        return builder.toString();
    }

    public long getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public static class Comparators {
        public static Comparator<SimMessage> addressComparator = new Comparator<SimMessage>() {
            @Override
            public int compare(SimMessage o1, SimMessage o2) {
                // Neither address may be null, or compareTo throws NullPointerException.
                // String.compareTo is case-sensitive, so uppercase letters sort before lowercase.
                return o1.getAddress().compareTo(o2.getAddress());
            }
        };

        public static Comparator<SimMessage> dateTimeAscComparator = new Comparator<SimMessage>() {
            @Override
            public int compare(SimMessage o1, SimMessage o2) {
                // Uses an explicit three-way comparison rather than casting a long difference to
                // int. For 100 and 200 it returns -1, so the older message comes first.
                return o1.getDateTime() < o2.getDateTime() ? -1 : o1.getDateTime() == o2.getDateTime() ? 0 : 1;
            }
        };

        public static Comparator<SimMessage> dateTimeDescComparator = new Comparator<SimMessage>() {
            @Override
            public int compare(SimMessage o1, SimMessage o2) {
                // The operands are swapped relative to the ascending comparator. For 100 and 200
                // it returns 1, so the newer message comes first.
                return o2.getDateTime() < o1.getDateTime() ? -1 : o2.getDateTime() == o1.getDateTime() ? 0 : 1;
            }
        };
    }

    @Override
    public int compareTo(SimMessage o) {
        // Delegates to the ascending comparator, so Collections.sort without a comparator lists
        // the oldest message first. Equal timestamps compare as 0 even when other fields differ.
        return Comparators.dateTimeAscComparator.compare(this, o);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This field order is the wire format. The Parcel constructor reads the same fields in the
        // same sequence, so adding or reordering a field needs the same change in both places, or
        // every later field is misread.
        parcel.writeInt(this.id);
        parcel.writeString(this.address);
        parcel.writeString(this.number);
        parcel.writeString(this.body);
        parcel.writeLong(this.dateTime);
        parcel.writeString(this.date);
        parcel.writeString(this.time);
        parcel.writeInt(this.type);
        parcel.writeInt(this.messageType);
        parcel.writeString(this.messageClass);
        parcel.writeString(this.errorCode);
        parcel.writeInt(this.isStatusReport);
        parcel.writeInt(this.indexOnICC);
        parcel.writeLong(this.status);
        // The boolean goes as one byte, 1 when locked, and is read back as true for any nonzero
        // value.
        parcel.writeByte((byte) (this.locked ? 1 : 0));
        parcel.writeString(this.serviceCenterAddress);
        parcel.writeString(this.transportType);
        // Uri is Parcelable, so it is written as a parcelable and read back with Uri's class
        // loader. A null photo is allowed.
        parcel.writeParcelable(this.photoUri, flags);
    }

    protected SimMessage(Parcel in) {
        this.id = in.readInt();
        this.address = in.readString();
        this.number = in.readString();
        this.body = in.readString();
        this.dateTime = in.readLong();
        this.date = in.readString();
        this.time = in.readString();
        this.type = in.readInt();
        this.messageType = in.readInt();
        this.messageClass = in.readString();
        this.errorCode = in.readString();
        this.isStatusReport = in.readInt();
        this.indexOnICC = in.readInt();
        this.status = in.readLong();
        this.locked = in.readByte() != 0;
        this.serviceCenterAddress = in.readString();
        this.transportType = in.readString();
        this.photoUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected constructor, and
     * newArray creates typed arrays.
     */
    public static final Parcelable.Creator<SimMessage> CREATOR = new Parcelable.Creator<SimMessage>() {
        @Override
        public SimMessage createFromParcel(Parcel source) {
            return new SimMessage(source);
        }

        @Override
        public SimMessage[] newArray(int size) {
            return new SimMessage[size];
        }
    };
}
