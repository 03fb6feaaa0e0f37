/*
 * Analytics record stored in the local database and uploaded as JSON. Two constructors fill it by
 * kind: one measures a duration from a start time, the other starts a counter at 1.
 */
package cn.galnorex.finance.report;

import cn.galnorex.finance.framework.bean.Request;
import cn.galnorex.finance.util.UserManager;

public class ReportRequest extends Request {

    /**
     * Local row key; the upload JSON leaves it out.
     */
    public Long id;
    /**
     * ReportManager also uses type 2 for single events and type 3 for records uploaded
     * immediately.
     */
    public int type;         // 0:统计时长 1:统计次数
    public String code;
    public Long start;        // 服务器时间戳(秒)
    public Integer duration;   // 单位毫秒
    public Integer number;     // 次数
    public String extra;      // 描述

    public ReportRequest() {
    }

    //构成一个埋点请求
    public ReportRequest(Long id, int type, String code, Long start, Integer duration, Integer number, String extra) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.start = start;
        this.duration = duration;
        this.number = number;
        this.extra = extra;
    }

    /**
     * 构造 type == 0 的请求
     */
    public ReportRequest(int type, String code, long start, String extra) {
        this.type = type;
        this.code = code;
        // Shifts the local millisecond time by UserManager.getTimeOffset() and converts it to
        // seconds. For example, a start of 5,000,000 with an offset of 2,000 gives 4,998.
        this.start = (start - UserManager.getTimeOffset()) / 1000;
        // Measured at construction, so a record built when a screen pauses covers resume to pause;
        // for example, resumed at 10,000 and built at 13,500 gives 3,500. A gap above
        // Integer.MAX_VALUE milliseconds wraps in the int cast.
        this.duration = (int) (System.currentTimeMillis() - start);
        this.extra = extra;
    }

    /**
     * 构造 number 为 1 的请求
     */
    public ReportRequest(int type, String code, String extra) {
        this.type = type;
        this.code = code;
        // Start and duration stay null here. saveReport reads duration only for type 0, so these
        // records never unbox it.
        this.number = 1;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "ReportRequest{" +
                "id=" + id +
                ", type=" + type +
                ", code='" + code + '\'' +
                ", start=" + start +
                ", duration=" + duration +
                ", number=" + number +
                ", extra='" + extra + '\'' +
                '}';
    }
}
