/*
 * Empty request bean that takes JSON and field-map output from BaseBean.
 */
package cn.galnorex.finance.framework.bean;

public class Request extends BaseBean {
}
