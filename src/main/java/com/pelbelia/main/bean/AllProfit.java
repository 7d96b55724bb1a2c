/*
 * Holds two amounts as strings and formats them for display. The getters turn a null or empty
 * value into 0.00, and they shorten values of 10000 or more into ten-thousands with a 万 suffix.
 */
package com.pelbelia.main.bean;

import java.text.DecimalFormat;

public class AllProfit {
    private String cash;
    private String profit;

    public String getCash() {
        DecimalFormat df = new DecimalFormat("#.00");
        if(cash==null||"".equals(cash)){
            return "0.00";
        }else {
            // Example: cash "25000" gives 25000/10000 = 2.5, which the #.00 pattern formats as
            // 2.50万. Cash "9999.5" is below the threshold, so the original string comes back
            // unchanged. A non-numeric string makes Double.valueOf throw NumberFormatException.
            return Double.valueOf(cash)<10000? cash:df.format(Double.valueOf(cash)/10000)+"万";
        }
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getProfit() {
        DecimalFormat df = new DecimalFormat("#.00");
        if(profit==null||"".equals(profit)){
            return "0.00";
        }else {
            return Double.valueOf(profit)<10000?profit:df.format(Double.valueOf(profit)/10000)+"万";
        }
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
