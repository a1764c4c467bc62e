/*
 * Carries the login and user-info replies. It holds a nested UserInfoBean with the account, its
 * saved address and coordinates and the ids of the running task, plus task_Info as text. On login,
 * the reply is parsed into this class with fastjson and kept in UserUtil.loginBean. The raw JSON
 * is also saved under "loginInfo", so properties are matched to the reply's keys by name.
 */
package com.ds.walucky.responsebean;

/** Reply of the login and user-info requests; task_Info describes the task in progress. */
public class LoginBean {
    private UserInfoBean userInfo;
    private String task_Info;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getTask_Info() {
        return task_Info;
    }

    public void setTask_Info(String task_Info) {
        this.task_Info = task_Info;
    }

    /**
     * Static, so a parser can create it without a LoginBean instance. Keys missing from the reply
     * leave ints at 0, doubles at 0.0 and strings null.
     */
    public static class UserInfoBean {
        private int user_id;
        private String phone;
        private String nick_name;
        private String invite_id;
        private String address;
        private double latitude;
        private double longitude;
        private int task_type;
        /**
         * task_id and take_id are separate values from the reply; MyTaskListBean in TaskListBean
         * carries the same pair.
         */
        private int task_id;
        private int take_id;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getInvite_id() {
            return invite_id;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getTake_id() {
            return take_id;
        }

        public void setTake_id(int take_id) {
            this.take_id = take_id;
        }
    }
}
