/*
 * Integer codes that tell a list load whether it is a first fetch, refresh or paging.
 */
package com.car.carsecondhand.main.config;

/**
 * listview刷新和加载的方式
 */
public class ListViewType {
    public static final int FIRST_GET=1;//初次获取
    public static final int REFRESH=2;//刷新
    public static final int LOAD=3;//加载
}
