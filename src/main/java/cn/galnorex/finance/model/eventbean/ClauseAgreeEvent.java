/*
 * Carries whether the clause was agreed to, as set by the constructor.
 */
package cn.galnorex.finance.model.eventbean;

/**
 * @prog:条款选择
 * */

public class ClauseAgreeEvent {
    public boolean isAgree=false;

    public ClauseAgreeEvent(boolean isAgree) {
        this.isAgree = isAgree;
    }
}
