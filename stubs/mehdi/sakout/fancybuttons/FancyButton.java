// Replacement for FancyButtons (FancyButton): a clickable LinearLayout holding a centred label (android:text / android:textColor from XML, setText in code).
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.text};
    private final TextView label;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) setPadding(2 * pad, pad, 2 * pad, pad);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // Only android:textColor and android:text are read here, so FancyButton's own fb_
        // attributes (its text, colours, radius and icon) are ignored and no button background is
        // drawn.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) label.setTextColor(a.getColorStateList(0));
        label.setText(a.getText(1));
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        label.setText(text);
    }
}
