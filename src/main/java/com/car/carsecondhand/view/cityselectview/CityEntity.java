/*
 * Data holder for one city, filled either by the five-argument constructor or by setters on an
 * empty instance. CityActivity reads city for the row text and the result, and sortLetters to
 * group the rows.
 */
package com.car.carsecondhand.view.cityselectview;

/**
 * One city of the city list; sortLetters is the letter group it is shown under.
 */
public class CityEntity {
    private String city;
    private String pinyin;
    private String code;
    /**
     * CityActivity calls equals on this value and compares it with "#", so it must be non-null for
     * each listed city. "#" marks the hot-city group.
     */
    private String sortLetters;
    private String pinyinheader;

    /**
     * Leaves every field null until the setters run.
     */
    public CityEntity() {
    }

    public CityEntity(String city, String pinyin, String code, String sortLetters, String pinyinheader) {
        this.city = city;
        this.pinyin = pinyin;
        this.code = code;
        this.sortLetters = sortLetters;
        this.pinyinheader = pinyinheader;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPinyinheader() {
        return pinyinheader;
    }

    public void setPinyinheader(String pinyinheader) {
        this.pinyinheader = pinyinheader;
    }
}
