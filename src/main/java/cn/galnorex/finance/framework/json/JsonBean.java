/*
 * Holds a tabular response: head names the columns, and each data row is a string array aligned by
 * index with head.
 */
package cn.galnorex.finance.framework.json;

import cn.galnorex.finance.framework.bean.BaseResponse;

import java.util.Arrays;
import java.util.List;

public class JsonBean extends BaseResponse {

    public List<String> head;
    public List<String[]> data;

    @Override
    public String toString() {
        return "JsonBean{" +
                "head=" + head.toString() +
                ", data=" + Arrays.deepToString(data.toArray(new String[0][0])) +
                '}';
    }
}
