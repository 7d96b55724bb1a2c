/*
 * Builds the face picker panel for a chat input. It inflates the layout, measures it to report its
 * height, hooks up the send button, and pairs a ViewPager of face pages with a RadioGroup page
 * indicator. The caller supplies the send click handler and the InputCallback given to the pager
 * adapter, and receives the height through the first slot of the height array.
 */
package com.pelbelia.dynamic.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.pelbelia.common.adapter.ImChatFacePagerAdapter;
import com.pelbelia.common.interfaces.InputCallback;
import com.pelbelia.dynamic.R;

public class ChatFaceViewFactory {

    public static View createChatFaceView(int[] height, Context context, View.OnClickListener clickListener, InputCallback inputCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View panelView = inflater.inflate(R.layout.view_chat_face, null);
        // measure(0, 0) passes unspecified specs, so the result is the panel's natural height with
        // no parent; height[0] is written only when the array has a slot.
        panelView.measure(0, 0);
        if (height != null && height.length > 0) {
            height[0] = panelView.getMeasuredHeight();
        }

        panelView.findViewById(R.id.btn_send).setOnClickListener(clickListener);

        final RadioGroup radioGroup = panelView.findViewById(R.id.radio_group);

        ViewPager viewPager = panelView.findViewById(R.id.viewPager);
        // Keeps up to 10 pages on each side of the current one alive, so nearby pages are not
        // re-created while swiping.
        viewPager.setOffscreenPageLimit(10);
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(context,inputCallback);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on one radio button per page at the same index, which the loop below
                // provides for the page count read at creation.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
            // Ids 10000 + i give each indicator a distinct id, which RadioGroup uses to keep a
            // single button checked.
            radioButton.setId(10000 + i);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
        }

        return panelView;
    }
}
