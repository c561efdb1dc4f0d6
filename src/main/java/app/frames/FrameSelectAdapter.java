package app.frames;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Grid of the saved portrait files. Each entry in paths is an absolute file path; the share
 * button of an item has the file scanned, and ShareImageScanListener shares it once it is indexed.
 */
public class FrameSelectAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> paths;

    public FrameSelectAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.frame_select_item, parent, false);
        }
        ImageView thumb = (ImageView) convertView.findViewById(R.id.portrait_thumb);
        // Decoded at a quarter of its size on every bind, like the other grids of this package.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        thumb.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        convertView.findViewById(R.id.portrait_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaScannerConnection.scanFile(activity, new String[]{paths.get(position)}, null,
                        new ShareImageScanListener(FrameSelectAdapter.this));
            }
        });
        return convertView;
    }
}
