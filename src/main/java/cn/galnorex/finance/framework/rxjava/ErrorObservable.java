/*
 * Source that emits no items and at once signals an ErrorException to each subscriber. It is built
 * either from a server response or from a plain message.
 */
package cn.galnorex.finance.framework.rxjava;

import android.text.TextUtils;

import cn.galnorex.finance.framework.R;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.retrofit.HttpCode;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

public class ErrorObservable implements ObservableSource {

    private String message;

    private BaseResponse response;

    public ErrorObservable(BaseResponse response){
        // A null or empty msg falls back to the generic network-error string.
        if(TextUtils.isEmpty(response.msg)) {
            //用于服务器未告知错误信息的情况
            message = BaseApplication.getContext().getString(R.string.text_network_error);
        }else{
            //服务器携带错误信息的情况
            if(response.code==HttpCode.HTTPCODE_CODE_TOKEN_INVALID){
                message = response.msg;
            } else {
                message = response.msg;
            }
        }
        // The String constructor leaves response null, and subscribe uses this to choose which
        // ErrorException to build.
        this.response=response;
    }

    public ErrorObservable(String message){
        this.message=message;
    }

    @Override
    public void subscribe(@NonNull Observer observer) {
        // Each subscription creates a fresh exception; one built from a response takes its message
        // from response.msg.
        observer.onError(response==null?new ErrorException(message):new ErrorException(response));
    }
}
