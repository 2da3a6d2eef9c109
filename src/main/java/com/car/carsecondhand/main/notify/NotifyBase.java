/*
 * Keeps a list of observers and passes each change message to all of them, tagged as add, modify,
 * delete or refresh. Subclasses fix the message type. Callers register with addObserver, publish
 * with notify and unregister with removeObserver. All three lock the same instance, so
 * registration from another thread waits until a delivery has finished.
 */
package com.car.carsecondhand.main.notify;

import java.util.ArrayList;

public abstract class NotifyBase<T>
{

    /**
     * Duplicates are kept. An observer added twice is called twice per notify, and one
     * removeObserver call drops only one of its entries.
     */
    private ArrayList<NotifyObserver<T>> observers = new ArrayList<NotifyObserver<T>>();
    private String logcat = null;

    private String getLogcat()
    {
        if (logcat == null)
        {
            // Built once from the runtime class, so for InfoNotify the prefix is
            // "--------------InfoNotify ".
            logcat = "--------------" + this.getClass().getSimpleName() + " ";
        }
        return logcat;
    }

    /**
     * 消息类型
     * 
     */
    public enum NotifyType
    {
        NOTIFY_ADD, NOTIFY_MODIFY, NOTIFY_DELETE, NOTIFY_REFRESH
    }

    /**
     * 通知事件 当数据发生变化，如数据库中增加、删除等操作时，所有的订阅该消息的对象将会接收到该事件（被通知）
     * 
     * @param t
     *            - 更新的消息内容
     */
    public void notify(T t)
    {
        notify(NotifyType.NOTIFY_MODIFY, t);
    }

    /**
     * 通知事件 当数据发生变化，如数据库中增加、删除等操作时，所有的订阅该消息的对象将会接收到该事件（被通知）
     * 
     * @param type
     *            - 变化的类型，NotifyType类型，fragment可根据类型进行更新数据
     * @param t
     *            - 更新的消息内容
     */
    public synchronized void notify(NotifyType type, T t)
    {

        // Delivery runs on the caller's thread while the lock is held. An observer that adds or
        // removes observers inside its own callback changes the list mid-loop, and the ArrayList
        // iterator then throws ConcurrentModificationException.
        for (NotifyObserver<T> o : observers)
        {
            if (null != o)
            {
                o.notify(type, t);
            }
        }
    }

    /**
     * 添加订阅对象（向订阅消息中添加当前订阅消息的对象，即指定当前Activity是消息通知的对象）
     * 
     * @param o
     *            - 需要向订阅的消息对象中添加该Observer对象
     */
    public synchronized void addObserver(NotifyObserver<T> o)
    {
        if (null != o)
        {
            observers.add(o);
        }
    }

    /**
     * 删除订阅对象（从订阅消息中删除当前订阅消息的对象）
     * 
     * @param o
     *            - 需要从订阅的消息对象中删除该Observer对象
     */
    public synchronized void removeObserver(NotifyObserver<T> o)
    {
        if (null != o)
        {
            observers.remove(o);
        }
    }

    /**
     * 订阅该接口的Activity，可以接收消息通知事件(该接口需要在每个指定的通知事件类中进行实现，接口则向list.add添加对象)
     * 
     */
    public interface NotifyObserver<T>
    {
        public abstract void notify(NotifyType notifyType, T t);
    }

}
