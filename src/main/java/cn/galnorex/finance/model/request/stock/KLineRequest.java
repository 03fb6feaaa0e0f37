/*
 * Request parameters for K-line data: the object and a begin and end time.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class KLineRequest extends Request {
    public String obj;
    public String begin_time;
    public String end_time;
}
