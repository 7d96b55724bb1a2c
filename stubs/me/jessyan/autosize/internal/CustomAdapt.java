// Replacement for AndroidAutoSize's CustomAdapt (not served): a screen's design size for scaling.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
