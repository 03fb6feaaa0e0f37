/*
 * Carries no data; only the class itself tells a receiver what happened.
 */
package cn.galnorex.finance.model.eventbean;

public class CloseStockEvent {
}
