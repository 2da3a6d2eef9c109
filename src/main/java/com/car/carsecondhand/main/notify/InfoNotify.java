/*
 * Provides one shared notifier for String messages, created on the first getInstance call and
 * returned unchanged afterwards; listeners implement the String-typed Observer and subscribe
 * through the inherited addObserver.
 */
package com.car.carsecondhand.main.notify;

public class InfoNotify extends NotifyBase<String>
{

    private static InfoNotify instance = null;

    // 私有构造函数，单例模式
    private InfoNotify()
    {

    }

    /**
     * 获取单例对象
     * 
     * @return instance
     */
    public static synchronized InfoNotify getInstance()
    {
        // Because the method locks the class, concurrent first calls cannot both see null, so only
        // one instance is ever built.
        if (null == instance)
        {
            instance = new InfoNotify();
        }
        return instance;
    }

    /**
     * 订阅消息的Observer对象
     * 
     */
    public interface Observer extends NotifyBase.NotifyObserver<String>
    {

    }

}
