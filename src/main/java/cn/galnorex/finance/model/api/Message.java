/*
 * Declares the new-message endpoints: one for messages on the user's own stocks, one for a single
 * stock, and one that reports a message click. All three are AES-tagged POSTs that take a request
 * body and emit a wrapped reply through an Observable.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.message.MessageClickBean;
import cn.galnorex.finance.model.bean.message.NewMessageBean;
import cn.galnorex.finance.model.bean.message.StockNewMessageBean;
import cn.galnorex.finance.model.request.message.NewMessageRequest;
import cn.galnorex.finance.model.request.message.ReadMessageRequest;
import cn.galnorex.finance.model.request.message.StockNewMessageRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Message {

    @Secret(SecretKind.AES)
    @POST("api/myStock/newMessage")
    Observable<AnueResponse<NewMessageBean>> getOptionalNewMessage(@Body NewMessageRequest request);

    @Secret(SecretKind.AES)
    @POST("api/stock/newMessage")
    Observable<AnueResponse<StockNewMessageBean>> getStockNewMessage(@Body StockNewMessageRequest request);

    /**
     * The click report goes to the system path, not the myStock or stock paths used by the two
     * fetches.
     */
    @Secret(SecretKind.AES)
    @POST("api/system/newMessageClick")
    Observable<AnueResponse<MessageClickBean>> readMessage(@Body ReadMessageRequest request);
}
