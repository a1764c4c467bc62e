/*
 * One page of the user's task list: the haveMore flag plus the tasks of that page. Each task is a
 * MyTaskListBean holding the ids, name, description, total price and status of one taken task.
 */
package com.ds.walucky.responsebean;

import java.util.List;

/** A page of the user's tasks with the server's haveMore flag (TreHuntingFragment keeps the page only when it is 1). */
public class TaskListBean {
    private int haveMore;
    /**
     * Null when the reply has no myTaskList key, so readers must handle a missing list as well as
     * an empty one.
     */
    private List<MyTaskListBean> myTaskList;

    public int getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public List<MyTaskListBean> getMyTaskList() {
        return myTaskList;
    }

    public void setMyTaskList(List<MyTaskListBean> myTaskList) {
        this.myTaskList = myTaskList;
    }

    public static class MyTaskListBean {
        /**
         * take_id and task_id form the same pair that LoginBean.UserInfoBean carries.
         */
        private int take_id;
        private int task_id;
        private String task_name;
        private String task_info;
        /**
         * A double, so a price such as 12.5 keeps its fraction; status is a plain int code.
         */
        private double total_price;
        private int status;

        public int getTake_id() {
            return take_id;
        }

        public void setTake_id(int take_id) {
            this.take_id = take_id;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getTask_info() {
            return task_info;
        }

        public void setTask_info(String task_info) {
            this.task_info = task_info;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
