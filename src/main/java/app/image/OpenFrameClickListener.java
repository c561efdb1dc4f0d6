/*
 * Handles Open in the long-press options dialog. It finds the grid item at the stored position and
 * reads its thumbnail's screen bounds. It then starts CreatePictureActivity with those bounds,
 * loadUserFrame true, the index and category "USER", and finally dismisses the dialog.
 */
package app.image;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Opens the selected frame.
 */
public class OpenFrameClickListener implements View.OnClickListener {

    public final MyFramesFragment fragment;
    public final int index;
    public final Dialog dialog;

    public OpenFrameClickListener(MyFramesFragment myFramesFragment, int position, Dialog optionsDialog) {
        fragment = myFramesFragment;
        index = position;
        dialog = optionsDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CreatePictureActivity.class);
        // The thumbnail belongs to the long-pressed grid item, not to the dialog button
        View itemView = fragment.gridView.getChildAt(index - fragment.gridView.getFirstVisiblePosition());
        CustomSquareImageView thumbView = (CustomSquareImageView) itemView.findViewById(R.id.thumbnail_image);
        int[] location = new int[2];
        thumbView.getLocationOnScreen(location);
        intent.putExtra("left", location[0]).putExtra("top", location[1]).putExtra("width", thumbView.getWidth()).putExtra("height", thumbView.getHeight()).putExtra("loadUserFrame", true).putExtra("index", index).putExtra("openingAnim",true);
        intent.putExtra("categoryName", "USER");

        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
