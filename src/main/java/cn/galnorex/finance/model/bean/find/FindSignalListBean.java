/*
 * Holds one page of signal results: a list of TechnologyListBean items plus an extra string.
 */
package cn.galnorex.finance.model.bean.find;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListBean;

import java.util.List;

public class FindSignalListBean extends BaseBean {
    public String extra;
    public List<TechnologyListBean> list;
}
