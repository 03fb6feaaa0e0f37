/*
 * Process-wide helper that checks response codes and picks user-facing error text from the app's
 * string resources. init must store a Context before errorChack or networkError runs, because both
 * read it.
 */
package cn.galnorex.finance.framework.bean;

import android.content.Context;

import cn.galnorex.finance.framework.R;

/**
 * 功能: 用于请求码的校验和校验结果错误信息的获取
 *      初始化使用init()方法进行初始化
 */
public class ResponseHelper {
    private static final ResponseHelper sResponseHelper = new ResponseHelper();

    private ResponseHelper() {
    }

    public static ResponseHelper getInstance() {
        return sResponseHelper;
    }

    private Context context;

    public String errorChack(BaseResponse baseResponse) {
        // A null response gives the data-format message, a non-2xx code gives the server's msg,
        // and a 2xx code falls through to the network-error message.
        return null == baseResponse ?
                context.getString(R.string.text_data_format_error) :
                !baseResponse.isSuccessCode() ?
                        baseResponse.msg :
                        context.getString(R.string.text_network_error);
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean isSuccessCode(BaseResponse baseResponse) {
        return baseResponse != null && baseResponse.isSuccessCode();
    }

    public String networkError() {
        return context.getString(R.string.text_network_error);
    }
}
