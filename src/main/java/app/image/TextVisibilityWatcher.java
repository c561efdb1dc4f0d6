/*
 * Shows QuoreText's hintText while the watched text is empty and removes it otherwise, checking on
 * every change.
 */
package app.image;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.QuoreText;

public class TextVisibilityWatcher implements TextWatcher {

    public final QuoreText quoreText;

    public TextVisibilityWatcher(QuoreText quoreText) {
        this.quoreText = quoreText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // onTextChanged receives the text as it is after the change, so its length tells whether
        // the field is empty right now.
        if (charSequence.length() == 0) {
            this.quoreText.hintText.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the hint from layout, so it takes up no space while text is
            // present.
            this.quoreText.hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
