/*
 * Maps each SMS code purpose to an integer code from 0 to 3. Gson writes each constant as that
 * code string, and toString returns the same number. createEnum reverses the mapping, and the
 * nested converter stores the code and reads it back through createEnum.
 */
package cn.galnorex.finance.model.m_enum;

import cn.galnorex.finance.framework.bean.EnumConverter;

import com.google.gson.annotations.SerializedName;

public enum SmsCodeType implements EnumConverter<Integer> {
    @SerializedName("0")REGISTER(0),
    @SerializedName("1")LOGIN(1),
    @SerializedName("2")MODIFY_PASSWORD(2),
    @SerializedName("3")RETRIEVE_PASSWORD(3);
    int value;

    SmsCodeType(int value) {
        this.value = value;
    }

    public static SmsCodeType createEnum(Integer value) {
        // Codes 0 to 3 map to their constants, and any other code falls back to REGISTER. For
        // example, 7 yields REGISTER. A null argument fails on unboxing.
        SmsCodeType result = value == 0 ? REGISTER : value == 1 ? LOGIN : value == 2 ?
                MODIFY_PASSWORD
                : value == 3 ? RETRIEVE_PASSWORD :
                REGISTER;
        return result;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class SmsCodeTypeConvert {
        //TODO 没有转换判断默认使用同一种方式，这儿为简单实现不做判断
        public Integer convertToDatabaseValue(SmsCodeType entityProperty) {
            return entityProperty.getValue();
        }

        public SmsCodeType convertToEntityProperty(Integer databaseValue) {
            // Unknown stored codes therefore come back as REGISTER.
            return createEnum(databaseValue);
        }
    }
}
