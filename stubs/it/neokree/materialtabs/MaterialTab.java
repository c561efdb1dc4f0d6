// Stand-in for it.neokree.materialtabs.MaterialTab (MaterialTabs library, not served here).
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One text tab: a title view that reports taps to its listener. The host sets its position.
 */
public class MaterialTab implements View.OnClickListener {
    private final TextView textView;
    private MaterialTabListener listener;
    private boolean active;
    private int position;

    public MaterialTab(Context context, boolean hasIcon) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(this);
        deactivate();
    }

    public MaterialTab setText(CharSequence title) {
        textView.setText(title);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public View getView() {
        return textView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void activate() {
        active = true;
        textView.setAlpha(1f);
    }

    public void deactivate() {
        active = false;
        textView.setAlpha(0.6f);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (active) {
                listener.onTabReselected(this);
            } else {
                listener.onTabSelected(this);
            }
        }
    }
}
