/*
 * Looks up a public no-argument method by name through reflection, calls it on target and returns
 * its result, wrapping any lookup or call failure in IllegalStateException.
 */
package cn.galnorex.finance.framework.greenDao;

import java.lang.reflect.Method;

/**
 * Calls a public no-argument method by name.
 */
public class InvokeHelper {

    public static Object invoke(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            throw new IllegalStateException("Could not invoke " + methodName + " on " + target.getClass().getName(), e);
        }
    }
}
