package cn.galnorex.finance.framework.bean;

/**
 * 功能: 枚举转换接口;
 *      使用时将对应枚举声明为此接口的实现,在对应方法中定义枚举的含义;
 */
public interface EnumConverter<T> {
    /**
     * 重写toString方法，不要调用super.toString()方法；
     * 例如: return "E_" + this.name();
     *
     * @return enum.name()的含义，调用此方法返回String类型，该返回一般与枚举的名称类似
     */
    @Override
    String toString();

    /**
     * 返回枚举所代表的值，该值一般为int型或Sting型
     *
     * @return 枚举的值
     */
    T getValue();
}
