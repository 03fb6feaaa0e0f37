/*
 * Holds a precomputed EventBus subscriber index: a static table, built once when the class
 * initializes, that maps each subscriber class to the names, event types and thread modes of its
 * handler methods. An EventBus built with this index calls getSubscriberInfo for a class on
 * register, then resolves each listed method by name and event parameter type instead of scanning
 * the class for annotated methods. Every handler listed here uses ThreadMode.MAIN, so events
 * posted from any thread are delivered on the Android main thread, where handlers can touch views.
 * Each subscriber class appears once, so a new handler needs a line in that class's array with its
 * exact method name and parameter type.
 */
package cn.galnorex.finance;

import cn.galnorex.finance.framework.updata.UpdataApkBean;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.ClauseAgreeEvent;
import cn.galnorex.finance.model.eventbean.CloseFragmentEvent;
import cn.galnorex.finance.model.eventbean.CloseStockEvent;
import cn.galnorex.finance.model.eventbean.DeleteCategoryEvent;
import cn.galnorex.finance.model.eventbean.DownLoadApp;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ModifyPasswordSuccessEvent;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.model.eventbean.QuitAppEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetSuccessEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.eventbean.RefreshTechnicalEvent;
import cn.galnorex.finance.model.eventbean.TechnicalKChartEvent;
import cn.galnorex.finance.model.eventbean.ToInputPasswordEvent;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.model.eventbean.ToRegisterEvent;
import cn.galnorex.finance.model.eventbean.ToResetPasswordEvent;
import cn.galnorex.finance.model.eventbean.TopEvent;
import cn.galnorex.finance.test.TestActivity;
import cn.galnorex.finance.ui.browser.fragment.StockBarFragment;
import cn.galnorex.finance.ui.category.CategoryActivity;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.ui.find.FindFragment;
import cn.galnorex.finance.ui.news.NewsFragment;
import cn.galnorex.finance.ui.news.item.recommended.RecommendedNewsFragment;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.optional.information.InformationFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;
import cn.galnorex.finance.ui.optional.technology.TechnicalListFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.ui.stock.fragment.StockTechnicalFragment;
import cn.galnorex.finance.ui.updata.UpgradeBox;
import cn.galnorex.finance.ui.user.UpgradeFragment;
import cn.galnorex.finance.ui.user.UserInfoFragment;
import cn.galnorex.finance.ui.user.login_register.LoginFragment;
import cn.galnorex.finance.ui.user.login_register.LoginRegisterActivity;
import cn.galnorex.finance.ui.user.login_register.RegisterFragment;
import cn.galnorex.finance.ui.user.login_register.RegisterPasswordFragment;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;
import cn.galnorex.finance.ui.user.modify_password.ResetPasswordFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the EventBus SubscriberInfoIndex contract, whose single lookup method the bus calls
 * with the class of each object being registered.
 */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {

  /**
   * Keyed by subscriber class. Only the static block fills it, through the private
   * addSubscriberInfo, so after class initialization the map is only read.
   */
  private static final Map<Class<?>,SubscriberInfo> SUBSCRIBER_INFO_MAP=new HashMap<>();

  static {
    // The true argument is SimpleSubscriberInfo's shouldCheckSuperclass flag, so the bus also
    // checks each subscriber's superclasses for further handlers; every entry here passes true.
    addSubscriberInfo(new SimpleSubscriberInfo(RegisterFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("loginSuccess",LoginSuccess.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(NewsFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("networkStateChange",NetworkStateChangeEvent.class,ThreadMode.MAIN),
    }));
    // Two entries can share a method name, like refreshCategory here, because the bus finds
    // methods by name together with event type. These must be overloads taking
    // RefreshCategoryEvent and RefreshCategoryForNetSuccessEvent, and a name or type that matches
    // no declared method makes the lookup fail when the class registers.
    addSubscriberInfo(new SimpleSubscriberInfo(ModifyCategoryDialog.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryForNetSuccessEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(UpgradeFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("updataEvent",UpdataApkBean.class,ThreadMode.MAIN),
    }));
    // One event type can reach many subscribers: LoginSuccess is also handled by RegisterFragment,
    // UserInfoFragment, TechnicalListFragment, UpsDownsFragment, OptionalFragment and
    // InformationFragment, and each of them that is registered when it is posted receives it.
    addSubscriberInfo(new SimpleSubscriberInfo(StockTechnicalFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onTechnicalKChartEvent",TechnicalKChartEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(UpgradeBox.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("updataEvent",UpdataApkBean.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(StockVerticalActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("networkStateChange",NetworkStateChangeEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("closeEvent",CloseStockEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(ResetPasswordFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("resetPassword",ToResetPasswordEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(UserInfoFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(ModifyPasswordActicity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("toResetPassword",ToResetPasswordEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("quit",ModifyPasswordSuccessEvent.class,ThreadMode.MAIN),
    }));
    // UpdataApkBean, handled here by updataEvent, is also handled by UpgradeFragment and
    // UpgradeBox, so one post of it reaches each of these that is registered.
    addSubscriberInfo(new SimpleSubscriberInfo(MainActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("quitAppEvent",QuitAppEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("closeFragment",CloseFragmentEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("upgradeApp",UpgradeBean.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("downApk",DownLoadApp.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("updataEvent",UpdataApkBean.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(CategoryActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryForNetSuccessEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(RecommendedNewsFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("topList",TopEvent.class,ThreadMode.MAIN),
    }));
    // Both RefreshOptionanlEvent and RefreshTechnicalEvent go to overloads named refresh, so
    // posting either one triggers this fragment.
    addSubscriberInfo(new SimpleSubscriberInfo(TechnicalListFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("choiceCategory",ChoiceCategoryEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refresh", RefreshOptionanlEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("refresh",RefreshTechnicalEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(LoginRegisterActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("toInputPassword",ToInputPasswordEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("toLogin",ToLoginEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("toRegister",ToRegisterEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("clauseAgreeEvent",ClauseAgreeEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(FindFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("networkStateChange",NetworkStateChangeEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshOptionalStock",RefreshOptionanlEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(LoginFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("login",ToLoginEvent.class,ThreadMode.MAIN),
    }));
    // An event type can be a nested class such as SearchActivity.ClearHistoryEvent; it is
    // referenced by its class literal like any top-level event.
    addSubscriberInfo(new SimpleSubscriberInfo(SearchActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("clearHistory",SearchActivity.ClearHistoryEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(UpsDownsFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshOptionalStock",RefreshOptionanlEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("choiceCategory",ChoiceCategoryEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(RegisterPasswordFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("clauseAgreeEvent",ClauseAgreeEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("register",ToInputPasswordEvent.class,ThreadMode.MAIN),
    }));
    // Subscribes to String itself, so any String posted on the bus while TestActivity is
    // registered is delivered to onEventQwq.
    addSubscriberInfo(new SimpleSubscriberInfo(TestActivity.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onEventQwq",String.class,ThreadMode.MAIN),
    }));
    // Two of these six handlers are refreshCategory overloads, for RefreshCategoryForNetEvent and
    // RefreshCategoryEvent. RefreshCategoryForNetSuccessEvent is a different type and goes to
    // CategoryActivity and ModifyCategoryDialog instead.
    addSubscriberInfo(new SimpleSubscriberInfo(OptionalFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryForNetEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("deleteCategory",DeleteCategoryEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshCategory",RefreshCategoryEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("networkStateChange",NetworkStateChangeEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshOptionalStock",RefreshOptionanlEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(StockBarFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("networkStateChange",NetworkStateChangeEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("closeEvent",CloseStockEvent.class,ThreadMode.MAIN),
    }));
    addSubscriberInfo(new SimpleSubscriberInfo(InformationFragment.class,true,new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("login",LoginSuccess.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("refreshOptionalStock",RefreshOptionanlEvent.class,ThreadMode.MAIN),
        new SubscriberMethodInfo("choiceCategory",ChoiceCategoryEvent.class,ThreadMode.MAIN),
    }));
  }

  /**
   * Stores one info object under the class it describes. A second call for the same class would
   * replace the first, because HashMap.put overwrites.
   */
  private static void addSubscriberInfo(SubscriberInfo subscriberInfo) {
    SUBSCRIBER_INFO_MAP.put(subscriberInfo.getSubscriberClass(),subscriberInfo);
  }

  /**
   * Returns the entry for exactly this class, or null when the class was never indexed; in that
   * case the bus finds that class's handlers by reflection instead.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // Lookup is by exact class, so a subclass of an indexed class gets null for itself. Its
    // indexed superclasses are looked up separately as the bus walks up the hierarchy.
    SubscriberInfo info=SUBSCRIBER_INFO_MAP.get(subscriberClass);
    if(info!=null) {
      return info;
    } else {
      return null;
    }
  }
}
