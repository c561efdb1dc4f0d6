/*
 * Used as an AdManager.NavigationCallback. On completion it starts CreatePictureActivity with
 * loadUserFrame false, passing the host fragment's thumbnail bounds, selected index and category
 * name.
 */
package app.image;

import android.content.Intent;

import ads.AdManager;
import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Opens the editor for the selected frame.
 */
public class EditorLauncher implements AdManager.NavigationCallback {

    public final TemplateGridFragment host;

    public EditorLauncher(TemplateGridFragment fragment) {
        host = fragment;
    }

    @Override
    public void onComplete() {
        Intent nextPage = new Intent(host.getActivity(), CreatePictureActivity.class);
        // The host's thumbnail fields are read when the callback fires, not at construction, so
        // they must be set before then.
        nextPage.putExtra("left", host.thumbX).putExtra("top",host.thumbY).
                putExtra("width",host.thumbWidth).
                putExtra("height", host.thumbHeight).
                putExtra("loadUserFrame", false).putExtra("index", host.selectedIndex).
                putExtra("openingAnim",true);

        nextPage.putExtra("categoryName",host.category);

        host.startActivity(nextPage);
    }
}
