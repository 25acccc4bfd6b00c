/*
 * Carries the outcome of a cash exchange as a Parcelable with no setters: a bank name, an int bank
 * icon, a float money amount and a card id. CREATOR rebuilds instances through the protected
 * Parcel constructor.
 */
package com.quadania.bigbang.app.hey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeCashResult implements Parcelable
{
    private String bankName;
    private int bankIcon;
    /**
     * Stored as a float, so it holds only about seven significant digits. For example, 12345.678
     * is kept as the nearest float, 12345.677734375.
     */
    private float money;
    private String bankCardId;

    public static final Parcelable.Creator<ExchangeCashResult> CREATOR = new Parcelable.Creator<ExchangeCashResult>()
    {
        @Override
        public ExchangeCashResult createFromParcel(Parcel in)
        {
            return new ExchangeCashResult(in);
        }

        @Override
        public ExchangeCashResult[] newArray(int size)
        {
            return new ExchangeCashResult[size];
        }
    };

    /**
     * Reads string, int, float, string, the same order writeToParcel uses. Changing one side
     * without the other misreads every later field.
     */
    protected ExchangeCashResult(Parcel in)
    {
        bankName = in.readString();
        bankIcon = in.readInt();
        money = in.readFloat();
        bankCardId = in.readString();
    }

    public ExchangeCashResult(String bankName, int bankIcon, float money, String bankCardId)
    {
        this.bankName = bankName;
        this.bankIcon = bankIcon;
        this.money = money;
        this.bankCardId = bankCardId;
    }

    public String getBankCardId()
    {
        return bankCardId;
    }

    public int getBankIcon()
    {
        return bankIcon;
    }

    public String getBankName()
    {
        return bankName;
    }

    public float getMoney()
    {
        return money;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(bankName);
        dest.writeInt(bankIcon);
        dest.writeFloat(money);
        dest.writeString(bankCardId);
    }
}
