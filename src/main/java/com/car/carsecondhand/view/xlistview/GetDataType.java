package com.car.carsecondhand.view.xlistview;

/**
 * 
 * 获取数据的类型
 * 
 */
public class GetDataType {
    /**
     * 第一次加载数据
     */
    public static final int FIRST_GET_DATA = 1;
    /**
     * 刷新数据
     */
    public static final int REFRESH_GET_DATA = 2;
    /**
     * 加载更多数据
     */
    public static final int LOAD_GET_DATA = 3;
}
