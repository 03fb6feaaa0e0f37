/*
 * Declares the configuration fetch and the upgrade check.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.ConfigBean;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.request.ConfigRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Config {

    @POST
    Observable<AnueResponse<ConfigBean>> getConfig(@Url String url, @Body @Secret(SecretKind.NONEED) ConfigRequest request);

    @POST("api/system/upgrade")
    @Secret(SecretKind.AES)
    Observable<AnueResponse<UpgradeBean>> upgrade();
}
