/*
 * Builds the request that adds an item, identified by id, to categories or moves it between them.
 * The origin code, one of the FROM_ constants, is stored in from. Callers use the static
 * factories, each of which picks one of three private constructors. Categories to add and to
 * remove are kept in two lists that start empty.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddOptionalRequest extends BaseBean {
    public static final int FROM_STOCK=0;
    public static final int FROM_FUNDAMENTALS=1;
    public static final int FROM_TECHNOLOGY=2;
    public static final int FROM_CAPITAL_SIDE=3;
    public static final int FROM_SEARCH_NEWS=4;
    public static final int FROM_SEARCH_OPTIONAL=5;
    public static final int FROM_SEARCH_FIND=6;
    public static final int FROM_SEARCH_STOCK=7;
    public static final int FROM_NEW_DETAILS=8;

    public long id;
    public int from;
    public List<Long> removeCategoryIds=new ArrayList<>();
    public List<Long> addCategoryIds=new ArrayList<>();

    /**
     * categoryId is always added first, followed by any varargs ids. For example,
     * createAddRequest(7, FROM_SEARCH_STOCK, 1L, 2L, 3L) gives addCategoryIds [1, 2, 3] and an
     * empty remove list.
     */
    private AddOptionalRequest(long id,int from,Long categoryId,Long... categoryIds){
        this.id=id;
        this.from=from;
        addCategoryIds.add(categoryId);
        if (categoryIds!=null){
            addCategoryIds.addAll(Arrays.asList(categoryIds));
        }
    }

    /**
     * A null list keeps the initial empty list. Otherwise the caller's list object itself is
     * stored, so later changes to that list show up here.
     */
    private AddOptionalRequest(long id,int from,List<Long> addCategoryIds){
        this.id=id;
        this.from=from;
        if (addCategoryIds!=null){
            this.addCategoryIds=addCategoryIds;
        }
    }

    /**
     * Both lists are stored as given, so a null argument leaves that field null.
     */
    private AddOptionalRequest(long id,int from,List<Long> addCategoryIds,List<Long> removeCategoryIds){
        this.id=id;
        this.from=from;
        this.addCategoryIds=addCategoryIds;
        this.removeCategoryIds=removeCategoryIds;
    }

    public static AddOptionalRequest createAddRequest(long id,int from,Long categoryId,Long... categoryIds){
        return new AddOptionalRequest(id, from, categoryId, categoryIds);
    }

    public static AddOptionalRequest createAddRequest(long id,int from,List<Long> categoryIds){
        return new AddOptionalRequest(id, from, categoryIds);
    }

    public static AddOptionalRequest createModifyRequest(long id,int from,List<Long> addCategoryIds,List<Long> removeCategoryIds){
        return new AddOptionalRequest(id, from, addCategoryIds, removeCategoryIds);
    }

}
