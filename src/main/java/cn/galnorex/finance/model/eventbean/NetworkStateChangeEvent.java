/*
 * Reports network availability as one of two states, STATE_ENABLED or STATE_DISABLED, fixed at
 * construction; toString shows that state.
 */
package cn.galnorex.finance.model.eventbean;

public class NetworkStateChangeEvent {

    public enum State {
        STATE_ENABLED, STATE_DISABLED
    }

    public State networkState;

    public NetworkStateChangeEvent(State networkState) {
        this.networkState = networkState;
    }

    @Override
    public String toString() {
        return "NetworkStateChangeEvent{" +
                "networkState=" + networkState +
                '}';
    }
}
