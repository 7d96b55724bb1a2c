// Replacement for AndroidPicker's City (cn.qqtheme.framework, not served by Maven Central): only the members this app calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** Second level of a linkage picker: a name and its counties. */
public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public City(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Only stores the list. Unlike AndroidPicker's City, nothing here reads the name or counties
     * back.
     */
    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
