package cn.galnorex.finance.model.eventbean;

/**
 * @prog:刷新线头
 * */

public class RefreshTechnicalEvent {
}
