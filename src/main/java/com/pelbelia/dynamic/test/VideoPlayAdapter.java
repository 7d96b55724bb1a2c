/*
 * Base RecyclerView adapter type that must also handle video page selection.
 */
package com.pelbelia.dynamic.test;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements VideoPageListener {
}
