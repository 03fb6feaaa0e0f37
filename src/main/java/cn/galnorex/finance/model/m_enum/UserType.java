/*
 * Maps user types to integer codes 0 and 1. Gson writes each constant as that code string.
 * createEnum and the nested converter turn stored codes back into constants.
 */
package cn.galnorex.finance.model.m_enum;

import cn.galnorex.finance.framework.bean.EnumConverter;

import com.google.gson.annotations.SerializedName;

public enum UserType implements EnumConverter<Integer> {
    @SerializedName("0")VISITOR(0),
    @SerializedName("1")REGISTERED(1);
    int value;

    UserType(int value) {
        this.value = value;
    }

    public static UserType createEnum(Integer integer) {
        // Only 1 gives REGISTERED, and every other code, such as 5, falls back to VISITOR. A null
        // argument fails on unboxing.
        return integer == 0 ? VISITOR : integer == 1 ? REGISTERED : VISITOR;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class UserTypeConvert {
        public Integer convertToDatabaseValue(UserType entityProperty) {
            return entityProperty.getValue();
        }

        public UserType convertToEntityProperty(Integer databaseValue) {
            return createEnum(databaseValue);
        }
    }
}
