package app.image;

import android.text.Editable;
import android.text.TextWatcher;

import dorlenor.touchbar.babyphotoeditor.QuoreText;

public class TextVisibilityWatcher implements TextWatcher {

    public final QuoreText editText;

    public TextVisibilityWatcher(QuoreText quoreText) {
        this.editText = quoreText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.length() == 0) {
            this.editText.hintText.setVisibility(0);
        } else {
            this.editText.hintText.setVisibility(8);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
