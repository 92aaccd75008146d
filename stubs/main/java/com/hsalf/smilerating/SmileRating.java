// Stands in for com.hsalf.smilerating.SmileRating (smile-rating library, not served by any registry).
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five choices, Terrible to Great. Tapping one selects it; getRating() is 0 until a
 * choice is made, then 1 to 5.
 */
public class SmileRating extends LinearLayout {

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private int rating = 0;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int value = i + 1;
            TextView choice = new TextView(context);
            choice.setText(NAMES[i]);
            choice.setGravity(Gravity.CENTER);
            choice.setTextSize(12);
            choice.setTextColor(Color.BLACK);
            choice.setOnClickListener(v -> select(value));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(2, 0, 2, 0);
            addView(choice, params);
        }
        select(0);
    }

    private void select(int value) {
        rating = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i + 1 == value ? Color.parseColor("#FFC107") : Color.parseColor("#EEEEEE"));
        }
    }

    public int getRating() {
        return rating;
    }
}
