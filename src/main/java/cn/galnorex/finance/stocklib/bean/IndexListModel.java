package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

/**
 * Answer of index_list; callers read only its envelope.
 */
public class IndexListModel extends BaseResponseModel {
}
