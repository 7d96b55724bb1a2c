package com.pelbelia.main.bean;

/**
 * Holds a loading_gif string and three integers (time, drip_time, count). All four are public
 * fields that also have plain getters and setters.
 */
public class MatchingGodBean {

    public String loading_gif;
    /**
     * No unit or range is checked; each value is kept exactly as set.
     */
    public int time;
    public int drip_time;
    public int count;

    public String getLoading_gif() {
        return loading_gif;
    }

    public void setLoading_gif(String loading_gif) {
        this.loading_gif = loading_gif;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDrip_time() {
        return drip_time;
    }

    public void setDrip_time(int drip_time) {
        this.drip_time = drip_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
