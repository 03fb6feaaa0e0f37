/*
 * Carries a ForgetPwdRequest, kept by reference exactly as it was passed to the constructor.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.model.request.user.ForgetPwdRequest;

public class ToResetPasswordEvent {
    public ForgetPwdRequest request;

    public ToResetPasswordEvent(ForgetPwdRequest request) {
        this.request = request;
    }
}
