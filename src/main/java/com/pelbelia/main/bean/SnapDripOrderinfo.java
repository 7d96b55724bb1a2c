/*
 * Holds timing and count values for an order snapshot and derives a remaining wait in seconds by
 * comparing drip_time with the current clock.
 */
package com.pelbelia.main.bean;

public class SnapDripOrderinfo  {

    private long drip_time;
    private String dripinfo;
    private String finish_time;
    private int count;
    private int nums;

    public long getDrip_time() {
        return drip_time;
    }

    public void setDrip_time(long drip_time) {
        this.drip_time = drip_time;
    }

    public String getDripinfo() {
        return dripinfo;
    }

    public void setDripinfo(String dripinfo) {
        this.dripinfo = dripinfo;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }


    // 返回剩余等待时间（秒）
    public long getLastWaitTime() {
        // drip_time is treated as epoch seconds, so it is multiplied by 1000 to compare with
        // System.currentTimeMillis. Example: a drip_time 1000 seconds ahead gives about 1000000
        // ms, returned as 1000. Once the time has passed the result turns negative. Integer
        // division truncates toward zero, so a difference of -500 ms returns 0.
        long lastTime = drip_time * 1000 - System.currentTimeMillis();
        return  lastTime / 1000;
    }
}
