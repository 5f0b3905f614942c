/*
 * Holds one pack: a name, tag line, unlocked and on flags kept as ints, icon, color and purchase
 * id. It maps to database columns through createContentValues and travels between components as a
 * Parcelable. Two packs count as equal when their ids match. The parcel write and read sides must
 * list the eight fields in the same order.
 */
package com.prirovia.MROMLoveYourself.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirovia.MROMLoveYourself.database.DatabaseConstants;

public class Pack implements Parcelable{
    private int id;
    private String name;
    private String tagLine;
    private int isUnlocked;
    private int isOn;
    private String icon;
    private String color;
    private String purchaseId;

    public Pack() {
    }

    /**
     * This constructor never sets id, so it stays 0 until setId is called, and createContentValues
     * leaves F_ID out until then.
     */
    public Pack(String name, String tagLine, int isUnlocked, int isOn, String icon, String color, String purchaseId) {
        this.name = name;
        this.tagLine = tagLine;
        this.isUnlocked = isUnlocked;
        this.isOn = isOn;
        this.icon = icon;
        this.color = color;
        this.purchaseId = purchaseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(int isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    /**
     * As in Affirmation, id 0 means unset and F_ID is omitted. Any other id is included so the
     * existing row key is kept.
     */
    public ContentValues createContentValues() {
        ContentValues cv = new ContentValues();
        if (this.getId() != 0) {
            cv.put(DatabaseConstants.F_ID, this.getId());
        }
        cv.put(DatabaseConstants.F_NAME, this.getName());
        cv.put(DatabaseConstants.F_TAG_LINE, this.getTagLine());
        cv.put(DatabaseConstants.F_IS_UNLOCKED, this.getIsUnlocked());
        cv.put(DatabaseConstants.F_IS_ON, this.getIsOn());
        cv.put(DatabaseConstants.F_ICON, this.getIcon());
        cv.put(DatabaseConstants.F_COLOR, this.getColor());
        cv.put(DatabaseConstants.F_PURCHASE_ID, this.getPurchaseId());
        return cv;
    }

    /**
     * Only ids are compared, so two packs both still at id 0 are equal whatever their other fields
     * hold. The argument is cast without a type check: a non-Pack raises ClassCastException and
     * null raises NullPointerException.
     */
    @Override
    public boolean equals(Object other){
        return (this.getId() == ((Pack) other).getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, name, tagLine, isUnlocked, isOn, icon, color, purchaseId. It must match the
     * Parcel constructor field for field, since a Parcel carries no names.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(tagLine);
        parcel.writeInt(isUnlocked);
        parcel.writeInt(isOn);
        parcel.writeString(icon);
        parcel.writeString(color);
        parcel.writeString(purchaseId);
    }

    /**
     * Parcelable needs this CREATOR; newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<Pack> CREATOR
            = new Parcelable.Creator<Pack>() {
        public Pack createFromParcel(Parcel in) {
            return new Pack(in);
        }

        public Pack[] newArray(int size) {
            return new Pack[size];
        }
    };

    /**
     * Reads the eight values in writeToParcel's order; a mismatch would put strings and ints in
     * the wrong fields.
     */
    protected Pack(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tagLine = in.readString();
        isUnlocked = in.readInt();
        isOn = in.readInt();
        icon = in.readString();
        color = in.readString();
        purchaseId = in.readString();
    }
}
