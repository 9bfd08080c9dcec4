/*
 * Carries one phone contact's id, name, number, photo and account values, set once by the
 * six-argument constructor. There are no setters, so an object built with the no-argument form
 * keeps id 0 and every other field null.
 */
package com.ixvonix.simmgr.model;

import android.net.Uri;

public class PhoneContact {
    private long id;

    private String displayName;

    private String phoneNumber;

    private Uri photoUri;

    private String accountName;

    private String accountType;

    public PhoneContact() {
    }

    public PhoneContact(long id, String displayName, String phoneNumber, Uri photoUri, String accountName, String accountType) {
        this.id = id;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.photoUri = photoUri;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Returns a string containing a concise, human-readable description of this object.
     *
     * @return a printable representation of this object.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PhoneContact{");

        // The id has no getter, so this string is the only place it surfaces.
        sb.append("id=").append(id);

        sb.append(", displayName : '").append(displayName).append('\'');

        sb.append(", phoneNumber : '").append(phoneNumber).append('\'');

        // Checked explicitly so a missing photo prints null instead of calling toString on a null
        // Uri.
        sb.append(", photoUri    : ").append(photoUri != null ? photoUri.toString() : "null");

        // Account name and type are printed without quotes, unlike name and number.
        sb.append(", accountName : ").append(accountName);

        sb.append(", accountType : ").append(accountType);

        sb.append('}');

        return sb.toString();
    }
}
