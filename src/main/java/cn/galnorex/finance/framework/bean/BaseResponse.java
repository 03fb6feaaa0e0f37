/*
 * Generic response envelope that holds a status code, a message and two extra payloads, and tests
 * the code for success in the 2xx range.
 */
package cn.galnorex.finance.framework.bean;

public class BaseResponse<T> extends BaseBean {

    public int code;
    public String msg;
    public Object extra;
    public T extra2;

    public BaseResponse() {
    }

    public BaseResponse(final int code, final String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccessCode() {
        // Integer division keeps only 200 to 299: 250/100 is 2 and 302/100 is 3, and the default
        // code 0 fails.
        return code / 100 == 2;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", extra=" + extra +
                ", extra2=" + extra2 +
                '}';
    }
}
