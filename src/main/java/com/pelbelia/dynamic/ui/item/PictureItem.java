/*
 * Adds to the base post item a grid of the post's thumbnails, built anew on every bind and
 * appended to mRoot.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.ResourseBean;

/**
 * A photo post on the detail page: its photos in a grid, a tap opens the gallery.
 */
public class PictureItem extends DynamicBaseItem {

    public PictureItem(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void bind(DynamicBean bean) {
        super.bind(bean);
        // The thumbnails are wrapped by ResourseBean.transForm with type 1; the context must be an
        // AppCompatActivity for the cast to succeed.
        DynamicResourceAdapter adapter = new DynamicResourceAdapter(ResourseBean.transForm(1, bean.getThumbs()), (AppCompatActivity) mContext);
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(adapter.createLayoutManager());
        // With nested scrolling off, drags on the grid move the surrounding page rather than the
        // grid itself.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        mRoot.addView(list);
    }
}
