/*
 * A refresh-layout interface whose setters return the interface type so calls chain; getLayout
 * must return a non-null ViewGroup.
 */
package com.sh.sdk.shareinstall.business.util;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * 刷新布局接口
 */
public interface j {
    j d(@FloatRange(from = 1.0, to = 10.0) float rate);

    j d(int rate);

    @NonNull
    ViewGroup getLayout();

    j i(boolean enabled);

    j k();

    j m(boolean enabled);

    j n(boolean enabled);

    j o(boolean enabled);
}
