/*
 * Maps each login type to an integer code from 0 to 5. Gson writes each constant as that code
 * string, and toString returns the same number. createEnum reverses the mapping, and the nested
 * converter uses the code to store a value and createEnum to read it back.
 */
package cn.galnorex.finance.model.m_enum;

import com.google.gson.annotations.SerializedName;

public enum LoginType {
    @SerializedName("0")VISITOR(0),
    @SerializedName("1")MOBILE(1),
    @SerializedName("2")WECHAT(2),
    @SerializedName("3")QQ(3),
    @SerializedName("4")WEIBO(4),
    @SerializedName("5")EMAIL(5);
    int value;

    LoginType(int value) {
        this.value = value;
    }

    public static LoginType createEnum(Integer value) {
        // Codes 0 to 5 map to their constants, and any other code falls back to MOBILE. A null
        // argument throws NullPointerException when it is unboxed for the comparison.
        LoginType result = value == 0 ? VISITOR : value == 1 ? MOBILE : value == 2 ?
                WECHAT : value == 3 ? QQ : value == 4 ? WEIBO :
                        value == 5 ? EMAIL : MOBILE
                ;
        return result;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class LoginTypeConvert {
        //TODO 没有转换判断默认使用同一种方式，这儿为简单实现不做判断
        public Integer convertToDatabaseValue(LoginType entityProperty) {
            return entityProperty.getValue();
        }

        /**
         * Stored codes outside 0 to 5 come back as MOBILE.
         */
        public LoginType convertToEntityProperty(Integer databaseValue) {
            return createEnum(databaseValue);
        }
    }
}
