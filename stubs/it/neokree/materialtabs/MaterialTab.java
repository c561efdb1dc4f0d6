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
    private final TextView text;
    private MaterialTabListener listener;
    private boolean active;
    private int position;

    /**
     * hasIcon is ignored here, so every tab is a plain text view; the library's MaterialTab uses
     * this flag to choose between a text tab and an icon tab.
     */
    public MaterialTab(Context context, boolean hasIcon) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setOnClickListener(this);
        deactivate();
    }

    public MaterialTab setText(CharSequence title) {
        text.setText(title);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public View getView() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void activate() {
        active = true;
        text.setAlpha(1f);
    }

    public void deactivate() {
        active = false;
        text.setAlpha(0.6f);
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
