package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;

/**
 * @prog:网络变更后刷新分组
 * */

public class RefreshCategoryForNetEvent extends BaseBean {
}
