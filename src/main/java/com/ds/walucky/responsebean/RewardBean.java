/*
 * One notice row whose content sits in a nested sysMessage object: a picture, the user's name and
 * the notice text. A row without sysMessage returns null from getSysMessage, so code that reads
 * its fields has to handle that null first.
 */
package com.ds.walucky.responsebean;

/** One notice row. */
public class RewardBean {
    private SysMessageBean sysMessage;

    public SysMessageBean getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(SysMessageBean sysMessage) {
        this.sysMessage = sysMessage;
    }

    /**
     * Static, so a parser can build it on its own.
     */
    public static class SysMessageBean {
        private String pic;
        private String user_name;
        private String info;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
