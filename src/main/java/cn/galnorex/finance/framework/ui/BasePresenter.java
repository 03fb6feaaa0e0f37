/*
 * Base presenter that stores its activity and view, then creates its model by reflection and
 * registers itself with EventBusManager. initModel reads the first type argument of the subclass's
 * direct generic superclass, so a subclass must extend BasePresenter with concrete type arguments.
 * The model class needs an accessible no-arg constructor; on an instantiation or access failure
 * the stack trace is printed and model stays null.
 */
package cn.galnorex.finance.framework.ui;

import cn.galnorex.finance.framework.eventbus.EventBusManager;
import cn.galnorex.finance.framework.base.activity.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BasePresenter<M extends BaseModel, V extends BaseView> {

    protected M model;

    protected V view;
    protected BaseActivity activity;
    protected final String tag = this.getClass().getSimpleName();

    public BasePresenter(BaseActivity activity, V view) {
        this.activity = activity;
        this.view = view;
        // Runs inside the base constructor, before the subclass's own fields are set.
        initModel();
        register();
    }

    @SuppressWarnings("unchecked")
    private Class<M> getModelClass() {
        Type type = getClass().getGenericSuperclass();
        //在java中获取一个泛型参数的参数化类型的方法。
        //ParameterizedType是Type的子接口，getActualTypeArguments是ParameterizedType里的方法，可以通过Type对象转化得到。
        ParameterizedType pt = (ParameterizedType) type;
        // Index 0 is the M argument. Example: for a subclass extending BasePresenter with
        // LoginModel and LoginView, this returns LoginModel.
        Class<M> clazz = (Class<M>) pt.getActualTypeArguments()[0];
        return clazz;
    }

    public void initModel() {
        try {
            Class<M> mClass = getModelClass();
            model = mClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void register() {
        EventBusManager.getInstance().register(this);
    }


}
