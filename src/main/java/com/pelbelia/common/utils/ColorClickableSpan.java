package com.pelbelia.common.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColorClickableSpan extends ClickableSpan {
    private String colorHex = "#2580fb";

    public ColorClickableSpan() {

    }

    public ColorClickableSpan(String colorHex) {
        this.colorHex = colorHex;
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);//去掉下划线
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colorHex fails when the span is drawn, not in the constructor.
        ds.setColor(Color.parseColor(colorHex));//设置颜色

    }
}
