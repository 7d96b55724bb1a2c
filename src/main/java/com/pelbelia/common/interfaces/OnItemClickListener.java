/*
 * A generic click callback for list items, giving the clicked item and its position.
 */
package com.pelbelia.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
