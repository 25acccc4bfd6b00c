/*
 * Carries a bank card record as an Android Parcelable: a numeric bank id, a card id string and a
 * name. CREATOR rebuilds an instance through the protected Parcel constructor. That constructor
 * must read fields in the same order writeToParcel writes them.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable
{
    private int bankId;
    private String bankCardId;
    private String name;

    public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>()
    {
        @Override
        public BankInfo createFromParcel(Parcel in)
        {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size)
        {
            return new BankInfo[size];
        }
    };

    /**
     * Reads an int, then two strings. This order has to mirror writeToParcel, or every value after
     * a mismatch would be read from the wrong bytes.
     */
    protected BankInfo(Parcel in)
    {
        bankId = in.readInt();
        bankCardId = in.readString();
        name = in.readString();
    }

    /**
     * The argument order differs from the field and parcel order: the card id comes first and the
     * bank id last.
     */
    public BankInfo(String bankCardId, String name, int bankId)
    {

        this.bankCardId = bankCardId;
        this.name = name;
        this.bankId = bankId;
    }

    public String getBankCardId()
    {
        return bankCardId;
    }

    public int getBankId()
    {
        return bankId;
    }

    public String getName()
    {
        return name;
    }

    public void setBankCardId(String bankCardId)
    {
        this.bankCardId = bankCardId;
    }

    public void setBankId(int bankId)
    {
        this.bankId = bankId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(bankId);
        dest.writeString(bankCardId);
        dest.writeString(name);
    }
}
