/*
 * Feeds a grid one cell per asset path. New cells inflate grid_layout, and recycled cells are
 * reused. On each bind the asset at that position is decoded into the cell's image view. getCount,
 * getItem and getView all read the same list held by reference, so their positions line up.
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

/**
 * Grid of images loaded from the app's assets. Each entry in imagePaths is an asset-relative path.
 */
public class FrameGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> imagePaths = null;

    public FrameGridAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same item gets a different id if the list is
        // reordered.
        return position;

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.grid_layout, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.frameid1);
        AssetManager assetManager = this.context.getAssets();
        // The asset is reopened and decoded on every bind, with no cache, and the stream closes
        // when the try block ends.
        try (InputStream ims = assetManager.open(imagePaths.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {

            // If the asset can't be opened, setImageBitmap is skipped, so a recycled cell keeps
            // the image it showed before.
            e.printStackTrace();
        }
        return view;
    }
}
