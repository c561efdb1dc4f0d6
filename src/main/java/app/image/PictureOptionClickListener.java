/*
 * Handles the Open option of a picture's long-press dialog. It starts QuoreShare with the same
 * extras a plain tap on the grid item sends, then closes the dialog.
 */
package app.image;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.QuoreShare;
import dorlenor.touchbar.babyphotoeditor.R;

public class PictureOptionClickListener implements View.OnClickListener
{
    public final MyPicturesFragment fragment;
    /**
     * Adapter position of the long-pressed item, used both to find its view in the grid and to
     * read its path from fragment.pictureUris.
     */
    public final int position;
    public final Dialog dialog;

    public PictureOptionClickListener(MyPicturesFragment fragment, int position, Dialog dialog)
    {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), QuoreShare.class);
        // the thumbnail lives in the grid item, not in the clicked dialog option
        View itemView = fragment.gridView.getChildAt(position - fragment.gridView.getFirstVisiblePosition());
        CustomSquareImageView imageView = (CustomSquareImageView) itemView.findViewById(R.id.thumbnail_image);
        int[] screenLocation = new int[2];
        imageView.getLocationOnScreen(screenLocation);

        intent.putExtra("left", screenLocation[0]).
                putExtra("top", screenLocation[1]).
                putExtra("width", imageView.getWidth()).
                putExtra("height", imageView.getHeight()).
                putExtra("openingAnim", true).
                putExtra("path", fragment.pictureUris.get(position).getPath());
        intent.putExtra("from", "MyPictures");
        // start the QuoreShare
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
