/*
 * Builds a horizontal, clickable row in code: a 24dp icon, a title that fills the remaining width,
 * and a grey '>' on the right. The icon and title are read from the view's XML attributes.
 * hideLogo removes the icon together with its space.
 */
package com.velderel.buildinglife.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.buildinglife.R;

/**
 * 个人中心/设置里的一行：左侧图标(logo) + 标题 + 右侧箭头。
 * XML 属性（res/values/attrs_views.xml）：app:itemLogo 图标，app:itemTitle 标题。
 */
public class MyselfItemView extends LinearLayout {
    private final ImageView logo;

    public MyselfItemView(Context context) {
        this(context, null);
    }

    public MyselfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // One dp is rounded to px once and then multiplied, so at density 1.5 this gives 2 and
        // 15dp becomes 30px rather than 22.5.
        int dp = (int) (getResources().getDisplayMetrics().density + 0.5f);
        // The default padding applies only when both left and top padding are 0, so padding set in
        // XML on either of these sides keeps the XML values.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            setPadding(15 * dp, 12 * dp, 15 * dp, 12 * dp);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyselfItemView);
        logo = new ImageView(context);
        logo.setImageDrawable(a.getDrawable(R.styleable.MyselfItemView_itemLogo));
        LayoutParams logoLp = new LayoutParams(24 * dp, 24 * dp);
        logoLp.rightMargin = 12 * dp;
        addView(logo, logoLp);

        TextView title = new TextView(context);
        title.setText(a.getString(R.styleable.MyselfItemView_itemTitle));
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title take all the space left between the icon and the
        // arrow.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.GRAY);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 隐藏左侧图标，只显示标题
     */
    public void hideLogo() {
        logo.setVisibility(GONE);
    }
}
