/*
 * Maps dialing prefixes to constants that are stored and serialized as the prefix string. For
 * example, CHINA is "+86", and toString returns that same prefix. createEnum matches a string
 * against the known prefixes in turn, and the nested converter uses it to read stored values back.
 */
package cn.galnorex.finance.model.m_enum;

import cn.galnorex.finance.framework.bean.EnumConverter;

import com.google.gson.annotations.SerializedName;

public enum  TelephoneCode implements EnumConverter<String>{
    @SerializedName("+86")CHINA("+86"),
    @SerializedName("+852")HK("+852"),
    @SerializedName("+886")TW("+886"),
    @SerializedName("+853")Macao("+853"),
    @SerializedName("+1")US("+1"),
    @SerializedName("")UNKNOW("");
    String value;
    TelephoneCode(String value){
        this.value=value;
    }
    public static TelephoneCode createEnum(String string){
        // Each comparison calls equals on a constant's prefix. A null argument therefore matches
        // nothing and, like an unlisted prefix such as "+44", yields UNKNOW.
        TelephoneCode result= TelephoneCode.CHINA.getValue().equals(string)? CHINA:
                TelephoneCode.HK.getValue().equals(string)? HK:TelephoneCode.TW.getValue().equals(string)?
                        TW:TelephoneCode.Macao.getValue().equals(string)?Macao:TelephoneCode.US.getValue().equals(string)?US:UNKNOW;
        return result;
    }
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static class TelephoneCodeConvert {
        //TODO 没有转换判断默认使用同一种方式，这儿为简单实现不做判断
        public String convertToDatabaseValue(TelephoneCode entityProperty) {
            return entityProperty.getValue();
        }

        public TelephoneCode convertToEntityProperty(String databaseValue) {
            // Any stored prefix not in the list is read back as UNKNOW.
            return createEnum(databaseValue);
        }
    }
}
