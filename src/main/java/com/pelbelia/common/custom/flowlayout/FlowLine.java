/*
 * One row of a flow layout: its start, end and contained views.
 */
package com.pelbelia.common.custom.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

//流布局中的一行
public class FlowLine {
    //开始处，结束处
    int start;
    int end;
    //哪些view在一行
    List<View> views = new ArrayList<>();
}
