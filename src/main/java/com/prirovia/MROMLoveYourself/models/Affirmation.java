/*
 * Holds one affirmation: its text, pack name, purchase id, a counter, and a favourite flag kept as
 * an int. It moves between the database and Android components in two ways. createContentValues
 * maps the fields to database columns. writeToParcel and the Parcel constructor serialise the same
 * six fields, and both must keep one order.
 */
package com.prirovia.MROMLoveYourself.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirovia.MROMLoveYourself.database.DatabaseConstants;

public class Affirmation implements Parcelable {
    private int id;
    private String content;
    private String packName;
    private String purchaseId;
    private int counter;
    /**
     * This is stored as an int and written straight to its column; nothing here limits it to 0 or
     * 1.
     */
    private int isFavorite;

    public Affirmation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getPurchaseId() { return purchaseId; }

    public void setPurchaseId(String purchaseId) { this.purchaseId = purchaseId; }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An id of 0 is treated as unset, so F_ID is left out of the values; any other id is written
     * so the row key is kept.
     */
    public ContentValues createContentValues() {
        ContentValues cv = new ContentValues();
        if (this.getId() != 0) {
            cv.put(DatabaseConstants.F_ID, this.getId());
        }
        cv.put(DatabaseConstants.F_CONTENT, this.getContent());
        cv.put(DatabaseConstants.F_PACK_NAME, this.getPackName());
        cv.put(DatabaseConstants.F_PURCHASE_ID, this.getPurchaseId());
        cv.put(DatabaseConstants.F_COUNTER, this.getCounter());
        cv.put(DatabaseConstants.F_IS_FAVORITE, this.getIsFavorite());
        return cv;
    }

    /**
     * The order must match the Parcel constructor: an int, three strings, then two ints.
     * Reordering either side shifts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(content);
        parcel.writeString(packName);
        parcel.writeString(purchaseId);
        parcel.writeInt(counter);
        parcel.writeInt(isFavorite);
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Affirmation> CREATOR
            = new Parcelable.Creator<Affirmation>() {
        public Affirmation createFromParcel(Parcel in) {
            return new Affirmation(in);
        }

        public Affirmation[] newArray(int size) {
            return new Affirmation[size];
        }
    };

    /**
     * Fields are read back in the exact order writeToParcel wrote them.
     */
    protected Affirmation(Parcel in) {
        id = in.readInt();
        content = in.readString();
        packName = in.readString();
        purchaseId = in.readString();
        counter = in.readInt();
        isFavorite = in.readInt();
    }
}
