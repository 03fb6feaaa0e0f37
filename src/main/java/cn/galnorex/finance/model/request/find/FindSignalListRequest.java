/*
 * Request body holding a search keyword, a direction value, a page size and an extra string. All
 * four are set by the constructor.
 */
package cn.galnorex.finance.model.request.find;

import cn.galnorex.finance.framework.bean.Request;

public class FindSignalListRequest extends Request {
    public String keyword;
    public int direction;
    public int pageSize;
    public String extra;

    public FindSignalListRequest(String keyword, int direction, int pageSize, String extra) {
        this.keyword = keyword;
        this.direction = direction;
        this.pageSize = pageSize;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Both strings are wrapped in single quotes, and a null value prints as 'null'.
        return "FindSignalListRequest{" +
                "keyword='" + keyword + '\'' +
                ", direction=" + direction +
                ", pageSize=" + pageSize +
                ", extra='" + extra + '\'' +
                '}';
    }
}
