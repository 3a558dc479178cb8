package com.draroria.earnmore.otherViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Locale;

/**
 * Balance chip of the red bag (cash, "12.5元") or the diamonds: a left image that the reward
 * animations fly to, and the balance as title. A view whose id names a diamond gets the blue image,
 * any other the red one. Written in Java so that both setTitle(x) and the title property work.
 */
public class RedBagView extends LinearLayout {

    private final ImageView leftImageView;
    private final TextView titleView;

    public RedBagView(Context context) {
        this(context, null);
    }

    public RedBagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedBagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = SizeUtils.dp2px(4f);
        // The end padding is three times the rest: 4dp around, 12dp after the title.
        setPadding(padding, padding, padding * 3, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(SizeUtils.dp2px(14f));
        setBackground(background);

        leftImageView = new ImageView(context);
        GradientDrawable image = new GradientDrawable();
        image.setShape(GradientDrawable.OVAL);
        // Chosen once here, after super has applied any XML id; a later setId does not recolour
        // the image.
        image.setColor(Color.parseColor(isDiamond() ? "#3D8BFF" : "#F03434"));
        leftImageView.setImageDrawable(image);
        int size = SizeUtils.dp2px(20f);
        addView(leftImageView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Shows "0" until setTitle is called.
        titleView.setText("0");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(padding);
        addView(titleView, params);
    }

    private boolean isDiamond() {
        // A view with no id is red.
        if (getId() == NO_ID) return false;
        try {
            // Any entry name containing "diamond" in any case matches, e.g. ivDiamondBag.
            return getResources().getResourceEntryName(getId()).toLowerCase(Locale.ROOT).contains("diamond");
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
