/*
 * Empty type with no fields, so its class alone is the whole message.
 */
package cn.galnorex.finance.model.eventbean;

public class ModifyPasswordSuccessEvent {
}
