/*
 * Carries a RegisterRequest, held by reference exactly as it was passed to the constructor.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.model.request.user.RegisterRequest;

public class ToInputPasswordEvent {
    public RegisterRequest request;

    public ToInputPasswordEvent(RegisterRequest request) {
        this.request = request;
    }
}
