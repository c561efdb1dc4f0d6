package app.frames;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Grid of the saved portrait files. Each entry in paths is an absolute file path; the share
 * button of an item has the file scanned, and ShareVideoScanListener shares it once it is indexed.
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
        Glide.with(activity).load(new File(paths.get(position))).centerCrop().into(thumb);
        convertView.findViewById(R.id.portrait_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaScannerConnection.scanFile(activity, new String[]{paths.get(position)}, null,
                        new ShareVideoScanListener(FrameSelectAdapter.this));
            }
        });
        return convertView;
    }
}
