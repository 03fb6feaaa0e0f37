/*
 * Names the BaseFragment to close, holding the same instance that was passed to the constructor.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.base.Fragment.BaseFragment;

public class CloseFragmentEvent {
    public BaseFragment fragment;

    public CloseFragmentEvent(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
