/*
 * Declares the account endpoints: mobile login and registration, sending and checking an SMS code,
 * password reset, logout, profile fetch, and third-party login with its lookup. Login is the only
 * call tagged with the RSA Secret kind; all others use AES. Most calls return Single, which emits
 * one reply or an error, while register and the SMS calls return Observable.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.RegisterBean;
import cn.galnorex.finance.model.bean.user.ThirdPartLoginQueryBean;
import cn.galnorex.finance.model.bean.user.UserInfoBean;
import cn.galnorex.finance.model.request.user.ForgetPwdRequest;
import cn.galnorex.finance.model.request.user.LoginRequest;
import cn.galnorex.finance.model.request.user.LogoutRequest;
import cn.galnorex.finance.model.request.user.RegisterRequest;
import cn.galnorex.finance.model.request.user.SmsCodeRequest;
import cn.galnorex.finance.model.request.user.ThirdPartLoginQueryRequest;
import cn.galnorex.finance.model.request.user.ThirdPartLoginRequest;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface User {


    /**
     * 登录
     */
    @POST("api/user/mobileLogin")
    @Secret(SecretKind.RSA)
    Single<AnueResponse<LoginBean>> login(@Body LoginRequest request);

    /**
     * 注册
     */
    @POST("api/user/mobileRegister")
    @Secret(SecretKind.AES)
    Observable<AnueResponse<RegisterBean>> register(@Body RegisterRequest request);

    /**
     * Sending and checking a code share SmsCodeRequest and differ only in path.
     */
    @POST("api/user/sendSmsCode")
    @Secret(SecretKind.AES)
    Observable<BaseResponse<LoginBean>> sendSmsCode(@Body SmsCodeRequest request);

    @POST("api/user/checkSmsCode")
    @Secret(SecretKind.AES)
    Observable<BaseResponse<LoginBean>> checkSmsCode(@Body SmsCodeRequest request);

    /**
     * Unlike the other Single calls, the reset replies with BaseResponse<LoginBean>.
     */
    @POST("api/user/mobileResetPwd")
    @Secret(SecretKind.AES)
    Single<BaseResponse<LoginBean>> forgetPwd(@Body ForgetPwdRequest request);

    @POST("api/user/logout")
    @Secret(SecretKind.AES)
    Single<AnueResponse<LoginBean>> logout(@Body LogoutRequest request);

    /**
     * This is the only call here without a request body.
     */
    @POST("api/user/userInfo")
    @Secret(SecretKind.AES)
    Single<AnueResponse<UserInfoBean>> userInfo();

    @POST("api/user/thirdPartLogin")
    @Secret(SecretKind.AES)
    Single<AnueResponse<LoginBean>> thirdPartLogin(@Body ThirdPartLoginRequest request);

    /**
     * Unlike thirdPartLogin, this call takes its own request type and returns
     * ThirdPartLoginQueryBean rather than a LoginBean.
     */
    @POST("api/user/thirdPartLoginQuery")
    @Secret(SecretKind.AES)
    Single<AnueResponse<ThirdPartLoginQueryBean>> thirdPartLoginQuery(@Body ThirdPartLoginQueryRequest request);
}
