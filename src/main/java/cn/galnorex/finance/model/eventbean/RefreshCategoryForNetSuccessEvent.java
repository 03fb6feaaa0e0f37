package cn.galnorex.finance.model.eventbean;

/**
 * @prog:网络变更后刷新分组成功
 * */

public class RefreshCategoryForNetSuccessEvent {
}
