/*
 * Holds a SIM phonebook entry as an id, a name and a number, and moves it between components as a
 * Parcel. The id travels along but takes no part in equality or hashing.
 */
package com.ixvonix.simmgr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the SIM phonebook. Two contacts are equal when their name and number are, whatever
 * their ids or subclasses. In JSON it is its name and number: Parcelable's getStability is no
 * property of it.
 */
@JsonIgnoreProperties({"stability"})
public class SimContact implements Parcelable, Serializable {

    // Set only by the three-argument constructor or by a parcel. equals and hashCode ignore it, so
    // two entries with different ids still match.
    private int id;

    private String name;

    private String number;

    // Leaves id at 0 and name and number null. Jackson builds instances through a no-argument
    // constructor before it sets their properties.
    public SimContact() {
    }

    public SimContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public SimContact(int id, String name, String number) {
        this(name, number);
        this.id = id;
    }

    // Reads id, name, number in the order writeToParcel writes them; reordering only one side puts
    // values in the wrong fields.
    protected SimContact(Parcel in) {
        id = in.readInt();
        name = in.readString();
        number = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimContact)) {
            return false;
        }
        SimContact other = (SimContact) o;
        return equal(name, other.name) && equal(number, other.number);
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal, and a null never equals a string.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Null parts count as 0, so ("Ann", null) hashes to "Ann".hashCode() * 31, and equal
        // contacts always share a hash.
        return (name == null ? 0 : name.hashCode()) * 31 + (number == null ? 0 : number.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(number);
    }

    public static final Parcelable.Creator<SimContact> CREATOR = new Parcelable.Creator<SimContact>() {
        @Override
        public SimContact createFromParcel(Parcel source) {
            return new SimContact(source);
        }

        @Override
        public SimContact[] newArray(int size) {
            return new SimContact[size];
        }
    };
}
