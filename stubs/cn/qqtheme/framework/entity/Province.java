// Replacement for AndroidPicker's Province (cn.qqtheme.framework, not served by Maven Central): only the members this app calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** First level of a linkage picker: a code, a name and its cities. */
public class Province {
    private String areaId;
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    /**
     * Unlike AndroidPicker's Province, the code, name and cities set here are never read back.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
