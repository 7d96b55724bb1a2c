/*
 * Gives RadioAdapter each row's id for matching and its displayed text.
 */
package com.pelbelia.common.adapter.radio;

public interface RadioItem {
    String getId();
    String getContent();
}
