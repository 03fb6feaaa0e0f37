/*
 * Declares the Retrofit endpoints for the user's stock categories: fetching the list, editing one,
 * deleting and reordering. Every call is a POST tagged with the AES Secret kind and returns a cold
 * Observable, so no request is sent until it is subscribed.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.EditStockCategory;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.request.stock.CategoryEditRequest;
import cn.galnorex.finance.model.request.stock.DeleteCateforyRequest;
import cn.galnorex.finance.model.request.stock.SortCateforyRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Category {


    @Secret(SecretKind.AES)
    @POST("api/myStockCategory/dataList")
    Observable<AnueResponse<List<StockCategoryItem>>> getStockCategory();

    @Secret(SecretKind.AES)
    @POST("api/myStockCategory/edit")
    Observable<AnueResponse<EditStockCategory>> editStockCategory(@Body CategoryEditRequest request);

    /**
     * Delete and sort use BaseResponse<LoginBean> as their reply type, rather than the wrapper
     * used by the list and edit calls.
     */
    @Secret(SecretKind.AES)
    @POST("api/myStockCategory/delete")
    Observable<BaseResponse<LoginBean>> deleteStockCategory(@Body DeleteCateforyRequest request);

    @Secret(SecretKind.AES)
    @POST("api/myStockCategory/sort")
    Observable<BaseResponse<LoginBean>> sortStockCategory(@Body SortCateforyRequest request);

}
