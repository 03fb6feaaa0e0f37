package cn.galnorex.finance.framework.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.galnorex.finance.Launch;
import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.m_enum.SmsCodeType;
import cn.galnorex.finance.model.m_enum.TelephoneCode;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.LoginRequest;
import cn.galnorex.finance.model.request.user.SmsCodeRequest;
import cn.galnorex.finance.util.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network layer against the replacement server: envelope outcomes and the @Secret bodies sent with no key asset. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    private final List<Object> shown = new ArrayList<>();
    private final BaseView view = new BaseView() {
        @Override
        public void showMassage(BaseResponse response) {
            shown.add(response);
        }

        @Override
        public void showMassage(String msg) {
            shown.add(msg);
        }
    };

    /** Runs a call as the screens do: a reply that is no success becomes an ErrorObservable, errors go to an ErrorConsumer. */
    private <R extends BaseResponse> R run(Observable<R> call) {
        Object[] ok = {null};
        call.flatMap(r -> ResponseHelper.getInstance().isSuccessCode(r) ? Observable.just(r) : new ErrorObservable(r))
                .blockingSubscribe(r -> ok[0] = r, new ErrorConsumer(view));
        return (R) ok[0];
    }

    @Test
    public void envelopeBranchesReachTheirOutcome() throws Exception {
        // session invalid (no token): the whole reply, with the new visitor identity, goes to the view
        assertEquals(null, run(ServiceFactory.getService(Category.class).getStockCategory()));
        BaseResponse invalid = (BaseResponse) shown.remove(0);
        assertEquals(300, invalid.code);
        LoginBean visitor = (LoginBean) invalid.extra2;
        // the same reply with quotes in its msg: the msg comes through as sent, with the identity
        Method method = Category.class.getMethod("getStockCategory");
        AnueResponse<List<StockCategoryItem>> quoted = RetrofitManager.getInstance().getRetrofit()
                .<AnueResponse<List<StockCategoryItem>>>responseBodyConverter(((ParameterizedType) method.getGenericReturnType())
                        .getActualTypeArguments()[0], method.getAnnotations())
                .convert(ResponseBody.create("{\"code\":300,\"msg\":\"登录已失效，请\\\"重新登录\\\"\",\"data\":{\"uid\":\"u1\",\"token\":\"t1\"}}", null));
        assertEquals(300, quoted.code);
        assertEquals("登录已失效，请\"重新登录\"", quoted.msg);
        assertEquals("t1", quoted.extra2.token);

        // success, as that visitor: the data comes through and nothing is shown
        UserManager.saveUser(new UserBean(visitor.uid, visitor.token, UserType.VISITOR));
        AnueResponse<List<StockCategoryItem>> ok = run(ServiceFactory.getService(Category.class).getStockCategory());
        assertFalse(ok.data.isEmpty());
        assertTrue(shown.isEmpty());

        // server error (a request it refuses): its msg is shown
        run(ServiceFactory.getService(User.class).sendSmsCode(new SmsCodeRequest(TelephoneCode.CHINA, "12", SmsCodeType.REGISTER)));
        assertEquals("请输入正确的手机号", shown.remove(0));

        // network error (nothing listens): the network error text is shown
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        try {
            RetrofitManager.getInstance().resetRetrofit(RetrofitManager.getInstance().mBaseUrl);
            run(ServiceFactory.getService(Category.class).getStockCategory());
        } finally {
            System.setProperty(RetrofitManager.SERVER_PROPERTY, served.server.baseUrl());
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_network_error), shown.remove(0));
    }

    /** With no key asset, the RSA (login) and AES (SMS code) bodies go out as the request's plain JSON in the form field data. */
    @Test
    public void secretBodyIsPlainJson() throws Exception {
        Object[][] calls = {{"login", new LoginRequest("13800000000", "secret")},
                {"sendSmsCode", new SmsCodeRequest(TelephoneCode.CHINA, "13800000000", SmsCodeType.LOGIN)}};
        for (Object[] call : calls) {
            Method method = User.class.getMethod((String) call[0], call[1].getClass());
            FormBody body = (FormBody) RetrofitManager.getInstance().getRetrofit().<Object>requestBodyConverter(call[1].getClass(),
                    method.getParameterAnnotations()[0], method.getAnnotations()).convert(call[1]);
            assertEquals("data", body.name(0));
            JsonObject json = new JsonParser().parse(body.value(0)).getAsJsonObject();
            assertEquals("13800000000", json.get("mobile").getAsString());
        }
    }
}
