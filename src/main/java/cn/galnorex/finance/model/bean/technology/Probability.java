/*
 * Carries three optional Data blocks, A, HK and US, as a Parcelable. The outer constructor and
 * writeToParcel handle the blocks in the fixed order A, HK, US. Each block is written through
 * Data's own CREATOR, whose int, int, int, float layout must also match between its constructor
 * and its writeToParcel. Any block may be null and comes back as null after a round trip.
 */
package cn.galnorex.finance.model.bean.technology;

import android.os.Parcel;
import android.os.Parcelable;

public class Probability implements Parcelable {
    public Data A;
    public Data HK;
    /**
     * Unlike A and HK, US is private, and within this class only writeToParcel and toString read
     * it.
     */
    private Data US;

    public Probability() {}

    /**
     * Reads the blocks in the same order writeToParcel writes them. Data's class loader is passed
     * so readParcelable can locate Data.CREATOR.
     */
    protected Probability(Parcel in) {
        A = in.readParcelable(Data.class.getClassLoader());
        HK = in.readParcelable(Data.class.getClassLoader());
        US = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(A, flags);
        dest.writeParcelable(HK, flags);
        dest.writeParcelable(US, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Probability> CREATOR = new Creator<Probability>() {
        @Override
        public Probability createFromParcel(Parcel in) {
            return new Probability(in);
        }

        @Override
        public Probability[] newArray(int size) {
            return new Probability[size];
        }
    };

    @Override
    public String toString() {
        return "Probability{" +
                "A=" + A +
                ", HK=" + HK +
                ", US=" + US +
                '}';
    }

    public static class Data implements Parcelable {
        public int years;
        public int total;
        public int correct;
        public float range;

        public Data() {
        }

        /**
         * The order years, total, correct, range must match writeToParcel below. Because values
         * are positional, swapping two of the ints would silently exchange their values instead of
         * failing.
         */
        protected Data(Parcel in) {
            years = in.readInt();
            total = in.readInt();
            correct = in.readInt();
            range = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(years);
            dest.writeInt(total);
            dest.writeInt(correct);
            dest.writeFloat(range);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            return "Data{" +
                    "years=" + years +
                    ", total=" + total +
                    ", correct=" + correct +
                    ", range=" + range +
                    '}';
        }
    }
}
