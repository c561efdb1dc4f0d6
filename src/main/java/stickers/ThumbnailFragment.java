/*
 * Shows one image loaded by Picasso from the path passed in the "thumbi_" argument. onCreateView
 * only inflates the layout. The argument is read and the views are looked up in onActivityCreated,
 * once getView() returns the inflated layout. An empty path skips the load and leaves the image
 * view as inflated. no_image shows while the load runs, and both callback methods are empty, so
 * success and failure change nothing further.
 */
package stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import dorlenor.touchbar.babyphotoeditor.R;

public class ThumbnailFragment extends Fragment {

    public String thumbPath = "";

    public ImageView imageView;

    public ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.item_dymacstrk, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        thumbPath = getArguments().getString("thumbi_");
        imageView = (ImageView) getView().
                findViewById(R.id.imageView);

        progressBar = (ProgressBar) getView().
                findViewById(R.id.progressbar);

        if(!thumbPath.equals("")) {
            Picasso.get().load(thumbPath)
                    .placeholder(R.drawable.no_image).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }

    }
}
