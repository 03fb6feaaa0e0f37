/*
 * Request body carrying a category name and id, used either to edit an existing category or to
 * create a new one.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class CategoryEditRequest extends Request{

    public String name;
    /**
     * This stays 0 when the name-only constructor is used.
     */
    public long id=0;

    public CategoryEditRequest(long id,String name) {
        this.id=id;
        this.name = name;
    }

    /**
     * 此构造为新建使用
     */
    public CategoryEditRequest(String name){
        this.name = name;
    }
}
