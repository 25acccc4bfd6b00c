package com.quadania.bigbang.app.hey.image;

public class TimeFormatter2 {

    public static String formatDuration(int second){
        StringBuilder builder = new StringBuilder();
        if(second == 0){
            return "00:00";
        }else if(second < 60){
            builder.append("00:");
            if(second < 10){
                builder.append("0");
                builder.append(second);
            }else {
                builder.append(second);
            }
            return builder.toString();
        }else {
            int minute = second / 60;

            second = second % 60;

            if(minute >= 10){
                builder.append(minute);
                builder.append(":");
            }else {
                builder.append("0");
                builder.append(minute);
                builder.append(":");
            }


            if(second >= 10){
                builder.append(second);
            }else {
                builder.append("0");
                builder.append(second);
            }
            return builder.toString();
        }
    }

}
