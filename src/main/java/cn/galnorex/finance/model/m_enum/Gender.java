/*
 * Maps each gender to a fixed integer code. Gson writes each constant as its code string.
 * createEnum and the nested converter turn stored codes back into constants.
 */
package cn.galnorex.finance.model.m_enum;

import cn.galnorex.finance.framework.bean.EnumConverter;

import com.google.gson.annotations.SerializedName;

public enum Gender implements EnumConverter<Integer> {
    @SerializedName("0")FEMALE(0),
    @SerializedName("1")MALE(1),
    @SerializedName("2")UNKNOWN(2);
    int value;

    Gender(int value) {
        this.value = value;
    }

    public static Gender createEnum(Integer integer) {
        // Any code other than 0 or 1 becomes UNKNOWN. The argument must not be null, because
        // comparing it to 0 unboxes it.
        return integer == 0 ? FEMALE : integer == 1 ? MALE : UNKNOWN;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class GenderConvert {
        public Integer convertToDatabaseValue(Gender entityProperty) {
            return entityProperty.getValue();
        }

        public Gender convertToEntityProperty(Integer databaseValue) {
            return createEnum(databaseValue);
        }
    }
}
