/*
 * Request body carrying a single message category id.
 */
package cn.galnorex.finance.model.request.message;

import cn.galnorex.finance.framework.bean.Request;

public class NewMessageRequest extends Request {

    public long categoryId;

    public NewMessageRequest(long categoryId) {
        this.categoryId = categoryId;
    }
}
