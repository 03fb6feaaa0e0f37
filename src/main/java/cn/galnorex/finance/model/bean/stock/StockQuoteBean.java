package cn.galnorex.finance.model.bean.stock;

import cn.galnorex.finance.framework.json.JsonBean;

public class StockQuoteBean extends JsonBean {

    /**
     * 1 若必要参数：codes 传-1；刷新接口最后次成功请求时，返回的use_dzh_server值；
     *   ——仅代表服务器状态-是否可用的状态
     * 0 忽略上一次状态，强行获取主动推送行情
     * 2 上一次状态为不可用，则忽略-强行拉取行情
     * -2 强制不解析推送数据包以及推送服务的健康状态
     */
    public int useDzhServer = -1;

    //刷新间隔  单位：秒
    public int refreshInterval = -1;

    //服务器当前时间戳
    public long serverTime = -1;
}
