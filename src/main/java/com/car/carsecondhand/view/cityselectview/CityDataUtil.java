/*
 * Builds the entries for a city picker: four fixed hot cities, each under section "#", come first,
 * followed by the cities read from the "cities.json" asset, each with a section letter taken from
 * its pinyin. Both lists are rebuilt on every call.
 */
package com.car.carsecondhand.view.cityselectview;

import android.content.Context;

import com.car.carsecondhand.utils.AssertsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 城市的数据Util类
 *
 */
public class CityDataUtil {

    /**
     * Hot cities are added before the asset cities, so they lead the combined list, which holds
     * only the four hot cities if a JSONException stops parsing before any asset city is added.
     */
    public static List<CityEntity> getSampleContactList(final Context context) {
        List<CityEntity> list = new ArrayList<CityEntity>();

        // 热门城市
        list.addAll(getHotCityList());
        // 城市列表
        list.addAll(getCityList(context));
        return list;
    }

    /**
     * 获取 热门城市
     */
    public static List<CityEntity> getHotCityList() {
        List<CityEntity> list = new ArrayList<CityEntity>();
        list.add(new CityEntity("北京市", "beijingshi", "010", "#", "bjs"));
        list.add(new CityEntity("上海市", "shanghaishi", "021", "#", "shs"));
        list.add(new CityEntity("天津市", "tianjinshi", "022", "#", "tjs"));
        list.add(new CityEntity("重庆市", "zhongqingshi", "023", "#", "cqs"));
        return list;
    }

    /**
     * 读取城市列表 JSON
     */
    public static List<CityEntity> getCityList(Context context) {

        List<CityEntity> list = new ArrayList<CityEntity>();
        try {
            String text = AssertsUtil.getFromAssets(context, "cities.json");
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                CityEntity city = new CityEntity();
                JSONObject object = array.getJSONObject(i);
                // getString throws JSONException when any of the four keys is missing, which ends
                // the loop.
                String cityName = object.getString("city");
                String pinyin = object.getString("pinyin");
                String code = object.getString("code");
                String pinyinheader = object.getString("pinyinheader");
                city.setCity(cityName);
                city.setPinyin(pinyin);
                city.setCode(code);
                city.setPinyinheader(pinyinheader);
                //取拼音的第一个字母
                String pinyinLetter = pinyin.substring(0, 1).toUpperCase();
                //判断第一个字母,是否在A-Z之间
                if (pinyinLetter.matches("[A-Z]")) {
                    // For example, pinyin "shanghaishi" gives "S", while pinyin starting with a
                    // digit or another non A-Z character falls to "#".
                    city.setSortLetters(pinyinLetter.toUpperCase());
                } else {
                    //全部归为#号
                    city.setSortLetters("#");
                }
                list.add(city);
            }
        } catch (JSONException e) {
            // Cities parsed before the failing element stay in the list and are returned.
            e.printStackTrace();
        }
        return list;
    }
}
