/*
 * Holds one event of the event list: its award id, picture, description and start time. The
 * snake_case property names follow the reply's keys.
 */
package com.ds.walucky.responsebean;

/** One event of the event list; start_time is in milliseconds. */
public class HuoDongListBean {
    private int award_id;
    private String pic;
    private String info;
    /**
     * A long because millisecond times exceed int: for example, 1,500,000,000,000 is far above
     * 2,147,483,647.
     */
    private long start_time;

    public int getAward_id() {
        return award_id;
    }

    public void setAward_id(int award_id) {
        this.award_id = award_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
