/*
 * Row-level data for one product as shown in a list, read by TrialListAdapter when it binds each
 * row. Every field is a string except product_tags, a list of strings. The tag getter never
 * returns null, and product_is_over is read by the adapter, where only the value "1" marks the
 * item as ended.
 */
package com.car.carsecondhand.main.entity;

import java.util.ArrayList;

public class TrialEntity {
    private String product_id;
    private String product_type;
    private String product_name;
    private String product_pic;
    /**
     * May stay null if never set; readers should go through getProduct_tags rather than the field.
     */
    private ArrayList<String> product_tags;
    private String apply_num;
    private String apply_end_time;
    private String now_time;
    /**
     * Only the exact string "1" is treated as ended by the adapter; null or any other value shows
     * no ended badge.
     */
    private String product_is_over;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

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

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public ArrayList<String> getProduct_tags() {
        // When unset, a fresh empty list is returned and not stored, so items added to it are lost
        // and a later call still sees an empty list.
        if (product_tags == null) {
            return new ArrayList<>();
        }
        return product_tags;
    }

    public void setProduct_tags(ArrayList<String> product_tags) {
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

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getProduct_is_over() {
        return product_is_over;
    }

    public void setProduct_is_over(String product_is_over) {
        this.product_is_over = product_is_over;
    }

    @Override
    public String toString() {
        // Prints the raw tag field, so an unset list shows as null here even though its getter
        // returns an empty list.
        return "TrialEntity{" +
                "product_id='" + product_id + '\'' +
                ", product_type='" + product_type + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_pic='" + product_pic + '\'' +
                ", product_tags=" + product_tags +
                ", apply_num='" + apply_num + '\'' +
                ", apply_end_time='" + apply_end_time + '\'' +
                ", now_time='" + now_time + '\'' +
                ", product_is_over='" + product_is_over + '\'' +
                '}';
    }
}
