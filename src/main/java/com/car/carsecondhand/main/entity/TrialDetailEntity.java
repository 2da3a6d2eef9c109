/*
 * Plain holder for the detail of a single product, with a getter and setter per field and no
 * validation or conversion. Most fields are strings, including counts, price and times, so any
 * parsing is left to callers. Two fields are lists: trail_condition holds TrailCondition items and
 * product_pics2 holds strings, both stored and returned by reference. toString prints every field
 * for debugging.
 */
package com.car.carsecondhand.main.entity;

import java.util.ArrayList;

public class TrialDetailEntity {
    private String product_type;
    private String product_name;
    private String sug_name;
    private String product_pic;
    /**
     * Unlike TrialEntity, the tags here are one String, not a list.
     */
    private String product_tags;
    /**
     * apply_num, max_apply_num and sell_price are stored as text; nothing here checks that they
     * hold numbers.
     */
    private String apply_num;
    private String apply_end_time;
    /**
     * product_pics (a single String) and product_pics2 (a list) are separate fields, and setting
     * one never updates the other.
     */
    private String product_pics;
    private String sponsor;
    private ArrayList<TrailCondition> trail_condition;
    private String trail_desc;
    private String android_url;
    private String ios_url;
    private ArrayList<String> product_pics2;
    private String sell_price;
    private String max_apply_num;
    private String url;
    private String ord;
    private String create_time;
    private String product_id;

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSug_name() {
        return sug_name;
    }

    public void setSug_name(String sug_name) {
        this.sug_name = sug_name;
    }

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    /**
     * Returns null when unset, unlike TrialEntity.getProduct_tags, which substitutes an empty
     * list.
     */
    public String getProduct_tags() {
        return product_tags;
    }

    public void setProduct_tags(String product_tags) {
        this.product_tags = product_tags;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public String getProduct_pics() {
        return product_pics;
    }

    public void setProduct_pics(String product_pics) {
        this.product_pics = product_pics;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity; the result
     * may be null.
     */
    public ArrayList<TrailCondition> getTrail_condition() {
        return trail_condition;
    }

    public void setTrail_condition(ArrayList<TrailCondition> trail_condition) {
        this.trail_condition = trail_condition;
    }

    public String getTrail_desc() {
        return trail_desc;
    }

    public void setTrail_desc(String trail_desc) {
        this.trail_desc = trail_desc;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    /**
     * Same as the condition list: the stored reference, possibly null, is handed out directly.
     */
    public ArrayList<String> getProduct_pics2() {
        return product_pics2;
    }

    public void setProduct_pics2(ArrayList<String> product_pics2) {
        this.product_pics2 = product_pics2;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getMax_apply_num() {
        return max_apply_num;
    }

    public void setMax_apply_num(String max_apply_num) {
        this.max_apply_num = max_apply_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and lists print through their own toString; a
        // null field prints as null without quotes.
        return "TrialDetailEntity{" +
                "product_type='" + product_type + '\'' +
                ", product_name='" + product_name + '\'' +
                ", sug_name='" + sug_name + '\'' +
                ", product_pic='" + product_pic + '\'' +
                ", product_tags='" + product_tags + '\'' +
                ", apply_num='" + apply_num + '\'' +
                ", apply_end_time='" + apply_end_time + '\'' +
                ", product_pics='" + product_pics + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", trail_condition=" + trail_condition +
                ", trail_desc='" + trail_desc + '\'' +
                ", android_url='" + android_url + '\'' +
                ", ios_url='" + ios_url + '\'' +
                ", product_pics2=" + product_pics2 +
                ", sell_price='" + sell_price + '\'' +
                ", max_apply_num='" + max_apply_num + '\'' +
                ", url='" + url + '\'' +
                ", ord='" + ord + '\'' +
                ", create_time='" + create_time + '\'' +
                ", product_id='" + product_id + '\'' +
                '}';
    }
}
