/*
 * Holds the error code and message that the fund, chart and stock-detail models inherit; each
 * subclass adds its own data field.
 */
package cn.galnorex.finance.stocklib.base;

public class BaseResponseModel<T> {
    public String error_code;
    public String msg;

    public String getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
