/*
 * Holds one candlestick signal record and passes it between Android components as a Parcelable. A
 * Parcel stores values by position and carries no field names, so writeToParcel and the CREATOR's
 * createFromParcel must handle the fields in the same order and with the same types. The nested
 * Probability is written and read through its own CREATOR. Identity rests on signalId alone:
 * equals and hashCode treat two records with the same signalId as one, whatever their other fields
 * hold.
 */
package cn.galnorex.finance.model.bean.technology;

import android.os.Parcel;
import android.os.Parcelable;

public class CandleData implements Parcelable {
    public long signalId;
    public int isRead;
    public long kLineTime;
    public int candleNumber;
    public long libraryId;
    public String libraryImage;
    public String libraryName;
    public int attitude;
    public int trend;
    public String summary;
    public Probability probability;

    public CandleData() {
    }

    public CandleData(long signalId) {
        this.signalId = signalId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel field by field, so a new field has to go in at
        // the same position in both methods.
        dest.writeLong(signalId);
        dest.writeInt(isRead);
        dest.writeLong(kLineTime);
        dest.writeInt(candleNumber);
        dest.writeLong(libraryId);
        dest.writeString(libraryImage);
        dest.writeString(libraryName);
        dest.writeInt(attitude);
        dest.writeInt(trend);
        dest.writeString(summary);
        // A null probability is written as a null marker and read back as null.
        dest.writeParcelable(probability, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CandleData> CREATOR = new Creator<CandleData>() {
        @Override
        public CandleData createFromParcel(Parcel in) {
            CandleData data = new CandleData();
            data.signalId = in.readLong();
            data.isRead = in.readInt();
            data.kLineTime = in.readLong();
            data.candleNumber = in.readInt();
            data.libraryId = in.readLong();
            data.libraryImage = in.readString();
            data.libraryName = in.readString();
            data.attitude = in.readInt();
            data.trend = in.readInt();
            data.summary = in.readString();
            // Passing Probability's class loader lets readParcelable find Probability.CREATOR when
            // it rebuilds the nested object.
            data.probability = in.readParcelable(Probability.class.getClassLoader());
            return data;
        }

        @Override
        public CandleData[] newArray(int size) {
            return new CandleData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CandleData that = (CandleData) o;

        // Only signalId is compared, so records with the same id but different isRead or summary
        // are still equal.
        return signalId == that.signalId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does. For example, a signalId
        // of 2^32 + 5 gives 1 XOR 5, which is 4.
        return (int) (signalId ^ (signalId >>> 32));
    }

    public boolean isRead() {
        // Any value other than 1, including 0 and negatives, counts as unread.
        return isRead == 1;
    }

    @Override
    public String toString() {
        return "CandleData{" +
                "signalId=" + signalId +
                ", kLineTime=" + kLineTime +
                ", candleNumber=" + candleNumber +
                ", libraryId=" + libraryId +
                ", libraryImage='" + libraryImage + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", attitude=" + attitude +
                ", trend=" + trend +
                ", summary='" + summary + '\'' +
                ", isRead=" + isRead +
                ", probability=" + probability +
                '}';
    }
}
