/*
 * Exception that can carry a server BaseResponse, so error handlers can act on its code as well as
 * its message.
 */
package cn.galnorex.finance.framework.rxjava;

import cn.galnorex.finance.framework.bean.BaseResponse;

/**
 * 用于Rxjava的 onError中的异常
 */
public class ErrorException extends Exception {
    private BaseResponse response;
    public ErrorException(){}

    public ErrorException(BaseResponse response){
        // response must be non-null; its msg becomes the exception message.
        super(response.msg);
        this.response=response;
    }

    public ErrorException(String detailMessage) {
        super(detailMessage);
    }

    public BaseResponse getResponse() {
        return response;
    }
}
