/*
 * Request body carrying a single category id.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class DeleteCateforyRequest extends Request {

    public long id;

    public DeleteCateforyRequest(long id) {
        this.id = id;
    }
}
