/*
 * Holds one wallet ledger entry and supports two JSON mappings plus Android parceling. Gson reads
 * the @SerializedName keys on the fields, and fastjson reads the @JSONField keys on the accessors.
 * money has no @JSONField, so fastjson binds it by the property name from getMoney and setMoney.
 * The Parcelable methods copy all eight fields into a Parcel, and CREATOR rebuilds an instance by
 * passing the Parcel to the Parcel constructor.
 */
package com.pelbelia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class WalletDetailBean implements Parcelable {
    @SerializedName("actionname")
    private String mActionName;
    @SerializedName("addtime")
    private long mAddTime;
    @SerializedName("type")
    private int mType;
    @SerializedName("profit")
    private String mProfit;
    @SerializedName("symbol")
    private String mSymbol;
    @SerializedName("typename")
    private String mTypename;
    @SerializedName("total")
    private String mTotal;
    @SerializedName("money")
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @JSONField(name = "typename")
    public String getTypename() {
        return mTypename;
    }
    @JSONField(name = "typename")
    public void setTypename(String mTypename) {
        this.mTypename = mTypename;
    }

    /**
     * Java supplies no implicit constructor once the Parcel constructor is declared. This one
     * keeps a plain new WalletDetailBean() available for code that creates an empty entry and
     * fills it through setters.
     */
    public WalletDetailBean() {
    }
    @JSONField(name = "symbol")
    public String getSymbol() {
        return mSymbol;
    }
    @JSONField(name = "symbol")
    public void setSymbol(String mSymbol) {
        this.mSymbol = mSymbol;
    }
    @JSONField(name = "profit")
    public String getProfit() {
        return mProfit;
    }
    @JSONField(name = "profit")
    public void setProfit(String mProfit) {
        this.mProfit = mProfit;
    }
    @JSONField(name = "type")
    public int getType() {
        return mType;
    }
    @JSONField(name = "type")
    public void setType(int mType) {
        this.mType = mType;
    }
    @JSONField(name = "total")
    public String getTotal() {
        return mTotal;
    }
    @JSONField(name = "total")
    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }
    @JSONField(name = "actionname")
    public String getActionName() {
        return mActionName;
    }
    @JSONField(name = "actionname")
    public void setActionName(String mActionName) {
        this.mActionName = mActionName;
    }
    @JSONField(name = "addtime")
    public long getAddTime() {
        return mAddTime;
    }
    @JSONField(name = "addtime")
    public void setAddTime(long mAddTime) {
        this.mAddTime = mAddTime;
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild this type from a
     * Parcel. newArray only allocates an array of the requested size whose entries are all null.
     */
    public static final Parcelable.Creator<WalletDetailBean> CREATOR = new Parcelable.Creator<WalletDetailBean>() {
        @Override
        public WalletDetailBean createFromParcel(Parcel source) {
            return new WalletDetailBean(source);
        }

        @Override
        public WalletDetailBean[] newArray(int size) {
            return new WalletDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly: type, total,
     * actionname, symbol, addtime, money, profit, typename.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mProfit and mTypename are written last, after money.
        dest.writeInt(mType);
        // Parcel.writeString accepts null and readString gives null back, so unset string fields
        // survive the round trip as null.
        dest.writeString(mTotal);
        dest.writeString(mActionName);
        dest.writeString(mSymbol);
        dest.writeLong(mAddTime);
        dest.writeString(money);
        dest.writeString(mProfit);
        dest.writeString(mTypename);
    }

    public WalletDetailBean(Parcel source) {
        // Each read consumes the next value in the Parcel, so reading out of sequence shifts every
        // later field. For example, reading mTotal before mType would interpret the int's bytes as
        // a string.
        mType = source.readInt();
        mTotal  = source.readString();
        mActionName  = source.readString();
        mSymbol  = source.readString();
        mAddTime = source.readLong();
        money = source.readString();
        mProfit = source.readString();
        mTypename = source.readString();
    }
}
