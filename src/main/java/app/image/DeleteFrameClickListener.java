/*
 * Deletes one of the user's saved frames when the dialog's Delete entry is clicked. It takes the
 * frame at the stored position and deletes that template's rows from TEMPLATES, COMPONENT_INFO and
 * TEXT_INFO. On success it removes the frame's thumbnail file and each shape's image, drops the
 * frame from the grid adapter and updates the instruction panel. On failure it shows an error
 * toast instead. In both cases the dialog is dismissed and the database helper is closed.
 */
package app.image;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Deletes the frame.
 */
public class DeleteFrameClickListener implements View.OnClickListener {

    public final MyFramesFragment fragment;
    public final int index;
    public final Dialog dialog;

    public DeleteFrameClickListener(MyFramesFragment myFramesFragment, int position, Dialog optionsDialog) {
        fragment = myFramesFragment;
        index = position;
        dialog = optionsDialog;
    }

    @Override
    public void onClick(View view) {
        // index is the grid position from the long press, so it must still match an entry in
        // fragment.frames.
        TextStyleData textStyleData = fragment.frames.get(index);
        TemplateDatabase templateDatabase = new TemplateDatabase(fragment.getActivity());
        // Shapes are read before the delete statements run, so the image cleanup below still has
        // their component ids.
        ArrayList<StickerInfo> shapes = templateDatabase.queryComponents(textStyleData.templateId, "SHAPE");
        int templateId = textStyleData.templateId;
        boolean deleted = true;
        try {
            SQLiteDatabase writableDatabase = templateDatabase.getWritableDatabase();

            writableDatabase.execSQL("DELETE FROM TEMPLATES WHERE TEMPLATE_ID='" + templateId + "'");
            writableDatabase.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + templateId + "'");
            writableDatabase.execSQL("DELETE FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'");
            writableDatabase.close();


        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any of the three statements skips all file and list cleanup.
            // Statements that already ran stay applied, because they are not wrapped in a
            // transaction.
            deleted = false;
        }
        if (deleted) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();

            // The frame's own image file is removed when it is there; the list and the component
            // images are cleaned up either way.
            MyFramesFragment.deleteFrameFile(fragment, Uri.parse(textStyleData.thumbUri));
            for (int i = 0; i < shapes.size(); i++) {
                try {
                    // Each shape's image is looked up by the shape's component id and only the first
                    // match is removed. A failure skips just that shape.
                    ArrayList<StickerInfo> images = templateDatabase.queryComponents(shapes.get(i).componentId, "IMAGE");
                    // An empty result just means this shape has no image to remove.
                    if (images.size() > 0) {
                        MyFramesFragment.deleteFrameFile(fragment, Uri.parse(images.get(0).drawableId));

                        templateDatabase.deleteImageComponents(images.get(0).templateId);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            fragment.adapter.remove(textStyleData);
            fragment.adapter.notifyDataSetChanged();

            // The instruction panel follows the frame count: 0 shows the create instructions, 1 or
            // 2 shows the options hint, and 3 or more hides it. These are the same thresholds
            // onResume in MyFramesFragment uses.
            if (fragment.frames.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(fragment.getResources().getString(R.string.instruction_for_frames) + "\n" + fragment.getResources().getString(R.string.instruction_for_frames1));
            } else if (fragment.frames.size() <= 2) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyText.setText(fragment.getResources().getString(R.string.instruction_for_options));
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();
        }
        // Runs on both paths, so the dialog always closes and the helper is always released.
        dialog.dismiss();
        templateDatabase.close();
    }
}
