/*
 * Lists the saved pictures in the DCIM "Baby Pics" folder as a grid, newest first, and opens
 * QuoreShare for the one tapped. loadPictureUris scans the folder, and onCreateView builds the
 * grid, the instruction banner and both click handlers. onResume rebuilds the list when
 * CreatePictureActivity.imageSaved is set. A long press opens a dialog whose open, delete and
 * cancel options are handled by separate listener classes; these read gridView and pictureUris
 * from this fragment.
 */
package app.image;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.QuoreShare;
import dorlenor.touchbar.babyphotoeditor.R;

public class MyPicturesFragment extends Fragment {


	public GridView gridView;
	public ArrayList<Uri> pictureUris;
	/**
	 * Matching uses endsWith without a dot and is case-sensitive, so "a.jpg" and "a.JPG" are
	 * listed but "a.Jpg" is not.
	 */
	public String[] imageExtensions = {"jpg","png","jpeg","JPG","PNG","JPEG"};
	public GalleryAdapter adapter;
	public TextView instructionText;
	public RelativeLayout instructionLayout;


	public Typeface typeface;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public MyPicturesFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "Daiichi.ttf");

		View rootView = inflater.inflate(R.layout.fragment_my_frame, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		instructionText = (TextView) rootView.findViewById(R.id.create_instr);

		pictureUris = loadPictureUris();
		adapter = new GalleryAdapter(getActivity(), pictureUris);
		instructionLayout = (RelativeLayout) rootView.findViewById(R.id.inst_rel);
		// Zero pictures shows the two-part create instructions, one or two show the options hint,
		// and three or more hide the banner.
		if(pictureUris.size() == ZERO) {
			instructionLayout.setVisibility(View.VISIBLE);
			instructionText.setText(getResources().getString(R.string.instruction_for_pictures) +"\n"+ getResources().getString(R.string.instruction_for_pictures1));
		}else if(pictureUris.size() > 2){
			instructionLayout.setVisibility(View.GONE);
		}else {
			instructionLayout.setVisibility(View.VISIBLE);
			instructionText.setText(getResources().getString(R.string.instruction_for_options));
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), QuoreShare.class);
				CustomSquareImageView imageView = (CustomSquareImageView) view.findViewById(R.id.thumbnail_image);
				// The thumbnail's screen position and size are sent as extras, together with the
				// file path and openingAnim set to true.
				int[] screenLocation = new int[2];
				imageView.getLocationOnScreen(screenLocation);

				intent.putExtra("left", screenLocation[0]).
						putExtra("top", screenLocation[1]).
						putExtra("width", imageView.getWidth()).
						putExtra("height", imageView.getHeight()).
						putExtra("path", pictureUris.get(position).getPath()).
						putExtra("openingAnim", true);
				intent.putExtra("from", "MyPictures");

				// start the QuoreShare
				startActivity(intent);
			}
		});
		gridView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// The Uri is read at press time and handed to the delete listener, while the open
				// listener gets only the position and looks the path up when tapped.
				final Uri imageUri = pictureUris.get(position);

				final Dialog optionDialog = new Dialog(getActivity());
				optionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				optionDialog.setContentView(R.layout.options_dialog);

				//Open image
				TextView open = (TextView) optionDialog.findViewById(R.id.open);
				open.setTypeface(typeface, Typeface.BOLD);
				open.setOnClickListener(new PictureOptionClickListener(MyPicturesFragment.this, position, optionDialog));

				//Delete picture
				TextView delete = (TextView) optionDialog.findViewById(R.id.delete);
				delete.setTypeface(typeface, Typeface.BOLD);
				delete.setOnClickListener(new DeletePictureClickListener(MyPicturesFragment.this, imageUri, optionDialog));

				//cancel
				TextView cancel = (TextView) optionDialog.findViewById(R.id.cancel);
				cancel.setTypeface(typeface, Typeface.BOLD);
				cancel.setOnClickListener(new CancelDialogClickListener(MyPicturesFragment.this, optionDialog));

				optionDialog.show();
				// Returning true consumes the long press, so the item click handler does not also
				// open QuoreShare.
				return true;
			}
		});
		TextView tvInstr = (TextView) rootView.findViewById(R.id.create_instr);
		tvInstr.setTypeface(typeface, Typeface.BOLD);

		return rootView;
	}



	@Override
	public void onResume() {
		super.onResume();

		// The flag is only read here and never reset, so every later resume reloads the folder
		// while it stays true.
		if (CreatePictureActivity.imageSaved) {

			pictureUris = loadPictureUris();
			adapter = new GalleryAdapter(getActivity(), pictureUris);
			gridView.setAdapter(adapter);

			if(pictureUris.size() == ZERO) {
				instructionLayout.setVisibility(View.VISIBLE);
				instructionText.setText(getResources().getString(R.string.instruction_for_pictures) +"\n"+getResources().getString(R.string.instruction_for_pictures1));

			}else if(pictureUris.size() > 2){
				instructionLayout.setVisibility(View.GONE);
			}else {
				instructionLayout.setVisibility(View.VISIBLE);
				instructionText.setText(getResources().getString(R.string.instruction_for_options));

			}
			Log.i("testing", "Picture Updated");
		}
	}

	public final ArrayList<Uri> loadPictureUris()
	{
		HashMap<Long,Uri> imagesMap = new HashMap<Long, Uri>();
		// If the folder is missing or not a directory, the list comes back empty and the
		// empty-folder instructions show.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics");

		if(folder.isDirectory()) {
			File[] files = folder.listFiles();
			if(files != null && files.length > 0){
				for(File file :files){
					for(String ext: imageExtensions){
						// None of the six extensions is a suffix of another, so each file matches
						// at most once and is stored once.
						if(! file.isDirectory() && file.getAbsolutePath().endsWith(ext)){
							// Entries are keyed by modification time; a file with a time already
							// taken gets the next free millisecond, so both are kept.
							long key = file.lastModified();
							while (imagesMap.containsKey(key)) {
								key++;
							}
							imagesMap.put(key, Uri.fromFile(file));
						}
					}
				}
			}
		}

		//Sort the image according to last modified
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ArrayList<Long> keys = new ArrayList<Long>(imagesMap.keySet());
		// Keys sort ascending and the loop walks them backwards, so files modified at 1000, 3000
		// and 2000 come out in the order 3000, 2000, 1000.
		Collections.sort(keys);

		//store uri's in list, newest first
		for(int i = keys.size()-1; i >=  0; --i){
			uris.add( imagesMap.get(keys.get(i)));
		}

		return uris;
	}

	public static final int ZERO = 0;
}
