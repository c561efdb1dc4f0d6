/*
 * Backs a list of frame thumbnails taken from asset paths. A row inflates frame_layout once, and
 * each bind opens the path at that position and decodes it into the frameid image view. Count and
 * items come straight from the list passed in.
 */
package app.frames;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.R;

public class FrameThumbAdapter extends BaseAdapter {
    public ArrayList<String> imagePaths;
    public Context mContext;

    public FrameThumbAdapter(ArrayList<String> paths, Context context) {
        imagePaths = paths;
        mContext = context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id given to item listeners can't tell rows apart; only
        // the position can.
        return 0;
    }

    // inflates the frame layout and shows the asset image for this position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is null only when there is no old row to recycle.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.frame_layout, null);
        }
        ImageView imageView=(ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager=mContext.getAssets();
        // try-with-resources closes the asset stream even if decoding fails partway.
        try (InputStream ims=assetManager.open(imagePaths.get(position))) {
            Bitmap bitmap=BitmapFactory.decodeStream(ims);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {

            // On a failed open no bitmap is set, so a recycled row keeps its earlier thumbnail.
            e.printStackTrace();
        }

        return convertView;
    }

}
