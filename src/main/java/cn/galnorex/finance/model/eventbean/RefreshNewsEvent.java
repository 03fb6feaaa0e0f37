package cn.galnorex.finance.model.eventbean;

/**
 * 刷新新闻事件
 */
public class RefreshNewsEvent {
}
