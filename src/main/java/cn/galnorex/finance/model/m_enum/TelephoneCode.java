package cn.galnorex.finance.model.m_enum;

import cn.galnorex.finance.framework.bean.EnumConverter;

import com.google.gson.a.c;

public enum  TelephoneCode implements EnumConverter<String>{
    @c(a = "+86")CHINA("+86"),
    @c(a = "+852")HK("+852"),
    @c(a = "+886")TW("+886"),
    @c(a = "+853")Macao("+853"),
    @c(a = "+1")US("+1"),
    @c(a = "")UNKNOW("");
    String value;
    TelephoneCode(String value){
        this.value=value;
    }
    public static TelephoneCode createEnum(String string){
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
            return createEnum(databaseValue);
        }
    }
}
