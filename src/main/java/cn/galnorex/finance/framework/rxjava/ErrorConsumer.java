/*
 * Turns RxJava errors into a message shown on a BaseView. An ErrorException that carries a server
 * response goes through the response path, and other ErrorExceptions use their message. Any other
 * throwable shows the generic network-error string, and the no-argument accept hook runs after
 * every error.
 */
package cn.galnorex.finance.framework.rxjava;

import cn.galnorex.finance.framework.R;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.utils.LogUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

/**
 * 显示网络错误消息 以及崩溃信息
 */
public class ErrorConsumer implements Consumer<Throwable> {
    private boolean isShowToast=true;
    private BaseView mContext;

    public ErrorConsumer() {
    }

    public ErrorConsumer(BaseView baseView) {
        this.mContext=baseView;
    }

    public ErrorConsumer(BaseView baseView, boolean isShowToast) {
        this.mContext=baseView;
        this.isShowToast=isShowToast;
    }

    /**
     * Called once after every handled error, whatever its type; it is empty here so that
     * subclasses can add behavior.
     */
    public void accept() {
        // 自定义回调
    }

    public void accept(BaseResponse response) {
        // A token-invalid response goes to the view whole and ignores isShowToast; other codes
        // show only their msg.
        if(mContext!=null && response.code==HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
            mContext.showMassage(response);
        } else {
            accept(response.msg);
        }
    }

    public void accept(String err) {
        // With the no-argument constructor mContext is null, so nothing is displayed.
        if(isShowToast && mContext!=null){
            mContext.showMassage(err);
        }
    }

    @Override
    public void accept(@NonNull Throwable e) throws Exception {
        if(e instanceof ErrorException){
            ErrorException e1=(ErrorException)e;
            if(e1.getResponse()!=null){
                accept(e1.getResponse());
            } else {
                accept(e.getMessage());
            }
        } else if(e instanceof HttpException){
            LogUtil.e("HttpException:"+((HttpException)e).code());
            accept(BaseApplication.getContext().getString(R.string.text_network_error));
        }else{
            accept(BaseApplication.getContext().getString(R.string.text_network_error));
        }
        accept();
        if(LogUtil.DEBUG) {
            // Stack traces are printed only when LogUtil.DEBUG is set.
            e.printStackTrace();
        }
    }
}
