/*
 * Declares the technical-signal endpoints: the signal list for the user's own stocks and the
 * detail of one signal list. Both are AES-tagged POSTs that emit wrapped replies through an
 * Observable.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.technology.TechnicalSignalListBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListBean;
import cn.galnorex.finance.model.request.stock.OptionalRequest;
import cn.galnorex.finance.model.request.technology.TechnologySignalListRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Technology {

    /**
     * Takes the same OptionalRequest as Stock.getOptionalStock and replies with a list rather than
     * a single bean.
     */
    @Secret(SecretKind.AES)
    @POST("api/myStock/signalList")
    Observable<AnueResponse<List<TechnologyListBean>>> getSignalList(@Body OptionalRequest request);

    @Secret(SecretKind.AES)
    @POST("api/myStock/signalDetail")
    Observable<AnueResponse<TechnicalSignalListBean>> getSignalDetail(@Body TechnologySignalListRequest request);
}
