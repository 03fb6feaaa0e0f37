/*
 * Generic response wrapper that adds a typed data payload to the inherited code, msg, extra and
 * extra2 fields. It tightens the success check so a response counts as successful only when a
 * payload is also present.
 */
package cn.galnorex.finance.model.bean;

import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.model.bean.user.LoginBean;

public class AnueResponse<T> extends BaseResponse<LoginBean> {

    public T data;

    public AnueResponse() {
    }

    public AnueResponse(T data) {
        this.data = data;
    }

    /**
     * Success needs both the base check and a non-null data, so a success code with an empty
     * payload returns false here.
     */
    @Override
    public boolean isSuccessCode() {
        boolean result = super.isSuccessCode();
        return result && data != null;
    }

    /**
     * Gives the base check alone, for callers that accept a successful response carrying no
     * payload.
     */
    public boolean superIsSuccessCode() {
        return super.isSuccessCode();
    }

    @Override
    public String toString() {
        return "AnueResponse{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", extra=" + extra +
                ", extra2=" + extra2 +
                '}';
    }
}
