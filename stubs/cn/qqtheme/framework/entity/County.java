// Replacement for AndroidPicker's County (cn.qqtheme.framework, not served by Maven Central): only the members this app calls.
package cn.qqtheme.framework.entity;

/** Third level of a linkage picker: a name. */
public class County {
    private String areaName;

    /**
     * Only stores the name. AndroidPicker's County also exposes it for display.
     */
    public County(String areaName) {
        this.areaName = areaName;
    }
}
