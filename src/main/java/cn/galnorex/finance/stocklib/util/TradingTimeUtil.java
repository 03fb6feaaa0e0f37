/*
 * Decides from the device clock whether the current moment falls in a weekday trading session, by
 * formatting the time and weekday and comparing the parts. Weekend detection matches Chinese
 * weekday names, so it only works under a Chinese default locale. A formatting or parsing error is
 * printed and the method returns false.
 */
package cn.galnorex.finance.stocklib.util;

import java.util.Date;

public class TradingTimeUtil {

    public static boolean isTradingTime() {
        try {
            long dateLong = new Date().getTime();
            String timeStr=DateFormatUtil.formatWithPattern(new Date(dateLong),"HH:mm:ss");
            String week=DateFormatUtil.formatWithPattern(new Date(dateLong),"EE");
            String[] time=timeStr.split(":");
            int hour=Integer.parseInt(time[0]);
            int min=Integer.parseInt(time[1]);
            int second=Integer.parseInt(time[2]);
            if(week!=null){
                if("周六".equals(week) || "周日".equals(week) || "星期六".equals(week) || "星期日".equals(week)) {
                    return false;
                }else if((hour > 9&&hour<11)|| (hour==9 && min>=15) || (hour==11 && min<=30) || (hour>=13 &&hour<15)){
                    return true;
                }else{
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

}
