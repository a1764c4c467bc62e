/*
 * Serializable holder for one task record: every field is private and has a plain getter and
 * setter that copy the value with no checks, conversion or logic. Until a setter runs, numbers
 * read as 0 or 0.0 and strings as null.
 */
package com.ds.walucky.responsebean;

import java.io.Serializable;

public class GetTaskBean implements Serializable {

    /**
     * Identifier of the user the record belongs to, kept as a plain int.
     */
    private int user_id;
    /**
     * This latitude and longitude pair is separate from the qr_latitude and qr_longitude pair, and
     * nothing in this class relates the two.
     */
    private double latitude;
    private double longitude;
    /**
     * The status, type and task_type codes are raw ints; this class gives no meaning or range for
     * their values.
     */
    private int status;
    /**
     * Three separate prices are kept (hea_price, total_price, task_price); no code here derives
     * one from another.
     */
    private double hea_price;
    private double total_price;
    private int type;
    private String task_info;
    private int task_id;
    private String address;
    /**
     * A second coordinate pair is declared on one line; its getters and setters behave like those
     * for latitude and longitude.
     */
    private double qr_latitude,qr_longitude;
    //据用户的距离(运动开始时的距离)
    private double taskRange;
    /**
     * Address text stored beside the qr coordinate pair, apart from the general address field.
     */
    private String qr_code_address;

    /**
     * Title, type, price and picture URL of the task, filled in only through their setters.
     */
    private String task_title;
    private int task_type;
    private double task_price;
    private String task_pic_url;



    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getQr_longitude() {
        return qr_longitude;
    }

    public void setQr_longitude(double qr_longitude) {
        this.qr_longitude = qr_longitude;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_info() {
        return task_info;
    }

    public void setTask_info(String task_info) {
        this.task_info = task_info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQr_code_address() {
        return qr_code_address;
    }

    public void setQr_code_address(String qr_code_address) {
        this.qr_code_address = qr_code_address;
    }

    public double getTaskRange() {
        return taskRange;
    }

    public void setTaskRange(double taskRange) {
        this.taskRange = taskRange;
    }

    public double getQr_latitude() {
        return qr_latitude;
    }

    public void setQr_latitude(double qr_latitude) {
        this.qr_latitude = qr_latitude;
    }

    public double getHea_price() {
        return hea_price;
    }

    public void setHea_price(double hea_price) {
        this.hea_price = hea_price;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTask_pic_url() {
        return task_pic_url;
    }

    public void setTask_pic_url(String task_pic_url) {
        this.task_pic_url = task_pic_url;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public double getTask_price() {
        return task_price;
    }

    public void setTask_price(double task_price) {
        this.task_price = task_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
