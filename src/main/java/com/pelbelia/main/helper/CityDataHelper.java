/*
 * Builds three-level picker data for choosing a time: three caller-named top entries, each holding
 * the hours 00 to 23, each holding the minutes 00, 15, 30 and 45. The three index arguments trim
 * only the first entry at each level, so earlier choices are dropped while later entries stay
 * complete. A single lazily created instance is shared. buildCityList reads no instance state, so
 * every call returns a new list.
 */
package com.pelbelia.main.helper;

import android.os.Handler;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;

/**
 * 按省/市/县三级结构构建时间选择数据（小时、分钟）
 */

public class CityDataHelper {

    private static CityDataHelper instance;
    private ArrayList<Province> cities = new ArrayList<>();
    private Handler handler = new Handler();


    private CityDataHelper() {
    }

    public static CityDataHelper getInstance() {
        if (instance == null) {
            synchronized (CityDataHelper.class) {
                if (instance == null) {
                    instance = new CityDataHelper();
                }
            }
        }
        return instance;
    }

    public ArrayList<Province> buildCityList(String province1, String province2, String province3, int provinceIndex, int fileIndex, int cityIndex) {
        String[] mins = new String[]{"00", "15", "30", "45"};
        String[] hours = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21", "22", "23"};

        String[] provinceNames = new String[]{province1, province2, province3};
        ArrayList<County> counties = new ArrayList<>();
        // Minutes for the first listed hour start at cityIndex. An index of 4 or more leaves that
        // hour with no minutes, and a negative index throws.
        for (int i = cityIndex; i < mins.length; i++) {
            counties.add(new County(mins[i]));
        }
        ArrayList<County> counties2 = new ArrayList<>();
        // One full minute list is shared by every other hour, so changing it changes all of them.
        for (int i = 0; i < mins.length; i++) {
            counties2.add(new County(mins[i]));
        }
        ArrayList<City> cities = new ArrayList<>();
        for (int i = fileIndex; i < hours.length; i++) {
            City city = new City(hours[i]);
            // Example: fileIndex 22 and cityIndex 2 give hours 22 and 23. Hour 22 holds 30 and 45,
            // and hour 23 holds all four minutes.
            if (i == fileIndex) {
                city.setCounties(counties);
            } else {
                city.setCounties(counties2);
            }
            cities.add(city);
        }
        ArrayList<City> citiesnul = new ArrayList<>();
        // The full 24-hour list is shared by every top entry after the first.
        for (int i = 0; i < hours.length; i++) {
            City city = new City(hours[i]);
            city.setCounties(counties2);
            citiesnul.add(city);
        }


        ArrayList<Province> provinces = new ArrayList<>();
        for (int i = provinceIndex; i < provinceNames.length; i++) {
            // The id is the entry's index among the three names. With provinceIndex 1, the list
            // starts with id "1" holding the trimmed hours, followed by id "2" holding citiesnul.
            Province province = new Province(String.valueOf(i), provinceNames[i]);
            if (i == provinceIndex) {
                province.setCities(cities);
            } else {
                province.setCities(citiesnul);
            }
            provinces.add(province);
        }

        return provinces;
    }


}
