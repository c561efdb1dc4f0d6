/*
 * Fetches the sticker records for one language from a server, shows them as tabs of thumbnails,
 * and downloads every sticker PNG into a per-language folder under DCIM. onCreate reads the
 * extras, registers two receivers and starts StickerFetchTask, whose body is handed to
 * StickerListParseTask; that task fills the shared lists and flattens the comma-separated names
 * into stickerNames. The download button calls downloadStickers, which starts one
 * StickerDownloadTask per missing file and counts them in pendingDownloads. Each task broadcasts
 * "Download_Check", and downloadCheckReceiver tallies those results against the count. Once every
 * file exists, the preferences are marked and the activity finishes with RESULT_OK carrying the
 * language and type.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import base.BaseActivity;

import app.image.StickerPagerAdapter;
import app.image.OkClickListener;
import app.image.ExitClickListener;
import app.image.RetryClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import stickers.ThumbnailFragment;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSticker extends BaseActivity {

	public ProgressDialog progressDialog;
	public ProgressBar progressBar;
	public TextView countView;
	public Button inAppButton,downloadButton;

	public PagerSlidingTabStrip tabStrip;
	public ViewPager viewPager;
	public StickerPagerAdapter pagerAdapter;

	/**
	 * categories, names, thumbnailUris and uris are parallel: index i in each comes from the i-th
	 * server record. stickerNames is the flattened list of all names across records.
	 */
	public ArrayList<String> categories,names,thumbnailUris,uris,stickerNames;
	/**
	 * pendingDownloads counts the download tasks started so far, and downloadCheckReceiver
	 * compares it with the size of downloadResults.
	 */
	public int stickerCount,pendingDownloads=0;
	public String language,type,viewMode;
	public SharedPreferences.Editor prefsEditor;
	public ArrayList<Boolean> downloadResults;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewsticker_activity);

		SharedPreferences preferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		prefsEditor=preferences.edit();

		inAppButton = (Button) findViewById(R.id.btn_inapp);
		downloadButton = (Button) findViewById(R.id.btn_download);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		countView = (TextView) findViewById(R.id.txt_countView);

		Bundle extras= getIntent().getExtras();
		// Missing keys fall back to "", so language "" gives a query for an empty Language value
		// and a folder named only ".Baby Pics Stickers/".
		language=extras.getString("lan","");
		type=extras.getString("type","");
		viewMode=extras.getString("view","");
		((TextView) findViewById(R.id.txt_header)).setText(language);
		final Typeface thinTypeface= Typeface.createFromAsset(getAssets(), "Aileron-Thin.otf");
		((TextView) findViewById(R.id.txt_header)).setTypeface(Typeface.createFromAsset(getAssets(), "font11.ttf"));
		countView.setTypeface(thinTypeface);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.imageviewPager);

		categories = new ArrayList<String>();
		names = new ArrayList<String>();
		thumbnailUris = new ArrayList<String>();
		uris = new ArrayList<String>();
		stickerNames = new ArrayList<String>();
		downloadResults = new ArrayList<Boolean>();

		// Both receivers are registered as not exported, so only broadcasts from inside this app,
		// such as the ones StickerDownloadTask sends, reach them. They are unregistered again in
		// onDestroy.
		registerReceiver(downloadCheckReceiver,new IntentFilter("Download_Check"),RECEIVER_NOT_EXPORTED);
		registerReceiver(languageReceiver,new IntentFilter("Language_Intent"),RECEIVER_NOT_EXPORTED);


		// The first argument is the page size and the second the language filter, read back in
		// that order by doInBackground.
		new StickerFetchTask().execute(new String[]{"100",language});

		inAppButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {



			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				downloadStickers(ViewSticker.this);

			}
		});

	}

	public class StickerFetchTask extends AsyncTask {

		public String response = null;

		@Override
		public Object doInBackground(Object[] params) {
			try {
				String pageSize = (String) params[0];
				String language = (String) params[1];

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 5000;
				// Only the connection timeout (5000 ms) is set; no read timeout is configured
				// here.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

				DefaultHttpClient client = new DefaultHttpClient(httpParameters);

				final HttpGet getRequest = new HttpGet(
						getString(R.string.sticker_server_url)+"?pageSize="+pageSize+"&where=Language%20%3D%20%27"+language+"%27");

				getRequest.addHeader("application-type", "REST");
				HttpResponse getResponse = client.execute(getRequest);
				final int statusCode = getResponse.getStatusLine()
						.getStatusCode();

				// Only a successful body is returned; the failure text is just logged
				String result;
				if (statusCode != HttpStatus.SC_OK) {
					result = "Failed to get Interstitial response";
				} else {
					result = EntityUtils.toString(getResponse.getEntity());
					response = result;
				}
				Log.i("Interstitial response", result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// response is still null after a non-200 status or any exception, which makes
			// onPostExecute show the network dialog instead of parsing.
			return response;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				// Parsing runs in a second background task so the JSON loop stays off the UI
				// thread.
				new StickerListParseTask() .execute(new String[] {(String)result});
			} else {
				showNetworkError(ViewSticker.this);
			}
		}
	}

	public class StickerListParseTask extends AsyncTask {

		@Override
		public Object doInBackground(Object[] params) {

			JSONArray jsonArray = null;
			String jsonString = (String) params[0];
			try {
				// The body must be a top-level JSON array. On malformed JSON the loop stops, and
				// records added before the error stay in the lists.
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject record = jsonArray.getJSONObject(i);
					// optString yields "" for a missing key, which keeps the four lists the same
					// length.
					categories.add(record.optString("Category"));
					names.add(record.optString("Name"));
					thumbnailUris.add(record.optString("Thumbnail_Uri"));
					uris.add(record.optString("Uri"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Only the exact value "purchase" shows the in-app button; any other mode, including
			// "", shows the download button.
			if (viewMode.equals("purchase")) {
				inAppButton.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
			} else {
				inAppButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.VISIBLE);
			}

			if (categories.size() > 0) {
				ArrayList<Fragment> list = new ArrayList<>();
				for (int i = 0; i < categories.size(); i++) {
					Bundle arguments = new Bundle();
					// Each fragment receives only its index, which it can use to find its record
					// in the shared lists.
					arguments.putInt("position", i);
					list.add(Fragment.instantiate(getApplicationContext(),ThumbnailFragment.class.getName(), arguments));
				}
				pagerAdapter = new StickerPagerAdapter(ViewSticker.this, getSupportFragmentManager(), list, categories, thumbnailUris);
				viewPager.setAdapter(pagerAdapter);
				tabStrip.setViewPager(viewPager);


					for (int i =0;i<names.size(); i++) {

						// Names are split on commas. For example, records named "a,b" and "c" give
						// stickerNames [a, b, c] and a count text of "3" followed by the stickers
						// string.
						for (String stickerName :names.get(i).split(",")) {

						stickerNames.add(stickerName);
					}

			  	 }
				countView.setText(stickerNames.size()+" "+getResources().getString(R.string.stickers));

			} else {

				// An empty result, including one left by a parse failure, shows the same
				// no-internet dialog as a failed fetch.
				showNetworkError(ViewSticker.this);

			}
			progressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Builds a non-cancelable dialog whose only button is handled by OkClickListener with this
	 * activity.
	 */
	public static void showNetworkError(ViewSticker viewSticker) {
		new AlertDialog.Builder(viewSticker,android.R.style.Theme_DeviceDefault_Dialog)
				.setTitle(viewSticker.getResources().getString(R.string.no_internet))
				.setMessage(viewSticker.getResources().getString(R.string.check_internet))
				.setCancelable(false).setPositiveButton(viewSticker.getResources().getString(R.string.ok),new OkClickListener(viewSticker))
				.create().show();
	}


	/**
	 * Creates the language folder, shows a horizontal progress dialog sized to stickerNames, and
	 * then either finishes at once or starts downloads for the files that are missing.
	 */
	public static void downloadStickers(ViewSticker viewSticker) {
		try {
			File galleryAll = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File newDir = new File(galleryAll, ".Baby Pics Stickers/"+viewSticker.language);
			// The error toast appears only when the folder is absent and mkdirs also fails;
			// otherwise the folder exists for everything that follows.
			if (!newDir.exists() && !newDir.mkdirs()) {
						Log.d("", "Can't create directory to save image.");
						Toast.makeText(viewSticker.getApplicationContext(),viewSticker.getResources().getString(R.string.create_dir_err),Toast.LENGTH_LONG).show();
			} else {
					Log.e("size",""+viewSticker.stickerNames.size());
					// stickerCount becomes the progress maximum, so 3 names give a bar from 0 to
					// 3.
					viewSticker.stickerCount=viewSticker.stickerNames.size();

					viewSticker.progressDialog = new ProgressDialog(viewSticker);
					viewSticker.progressDialog.setMessage(viewSticker.getResources().getString(R.string.downloading));
					viewSticker.progressDialog.setIndeterminate(false);
					viewSticker.progressDialog.setMax(viewSticker.stickerCount);
					viewSticker.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					viewSticker.progressDialog.setCancelable(false);
					viewSticker.progressDialog.show();

					File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File stickerFolder = new File(gallery, ".Baby Pics Stickers/"+viewSticker.language);
					if (!stickerFolder.exists()) {
						for (int i = 0; i < viewSticker.stickerNames.size(); i++) {

							File file = new File(gallery, "/.Baby Pics Stickers/"+viewSticker.language+"/" + viewSticker.stickerNames.get(i) + ".png");
							if (file.exists()) {
								// A file that is already saved only moves the bar to i+1; no task
								// is started for it.
								viewSticker.progressDialog.setProgress(i+1);
							} else {
								// The index is passed as a string, and the task turns it into a
								// progress value of index+1.
								viewSticker.new StickerDownloadTask().execute(new String[]{viewSticker.stickerNames.get(i), "" + i});
								viewSticker.pendingDownloads = viewSticker.pendingDownloads + 1;
							}
						}


					} else if (viewSticker.allStickersSaved()) {
						// Every file is already on disk, so no download starts. The same
						// completion steps as in StickerDownloadTask.onPostExecute run here: save
						// preferences, return the result and finish.
						viewSticker.progressDialog.dismiss();
						Toast.makeText(viewSticker, viewSticker.getResources().getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
						// Preferences are keyed per language, for example noofSticker_English and
						// isDownloaded_English, and commit writes them synchronously.
						viewSticker.prefsEditor.putInt("noofSticker_" + viewSticker.language, viewSticker.stickerNames.size());
						viewSticker.prefsEditor.putString("setMainLanguage", viewSticker.language);
						viewSticker.prefsEditor.putString("setLanguage", viewSticker.language);
						viewSticker.prefsEditor.putBoolean("isDownloaded_" + viewSticker.language, true);
						viewSticker.prefsEditor.commit();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("lang", viewSticker.language);
						resultIntent.putExtra("type", viewSticker.type);
						viewSticker.setResult(Activity.RESULT_OK, resultIntent);
						viewSticker.finish();

					} else {

						// Some files are missing, so one task is started per missing name, and
						// pendingDownloads grows by one per task.
						for (int i = 0; i < viewSticker.stickerNames.size(); i++) {

							File file = new File(gallery, "/.Baby Pics Stickers/"+viewSticker.language+"/" + viewSticker.stickerNames.get(i) + ".png");
							if (file.exists()) {
								viewSticker.progressDialog.setProgress(i+1);
							} else {
								viewSticker.new StickerDownloadTask().execute(new String[]{viewSticker.stickerNames.get(i), "" + i});
								viewSticker.pendingDownloads = viewSticker.pendingDownloads + 1;

							}

						}
					}
			}
		}catch(Exception e){
			// Any exception dismisses the progress dialog if it exists and shows the
			// directory-error toast, whatever its cause.
			e.printStackTrace();
			if (viewSticker.progressDialog != null) {
				viewSticker.progressDialog.dismiss();
			}
			Toast.makeText(viewSticker.getApplicationContext(),viewSticker.getResources().getString(R.string.create_dir_err),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when every sticker name has its "<name>.png" in the language folder. Other files in
	 * the folder and repeated names do not matter.
	 */
	public boolean allStickersSaved() {
		// Looks only for "<name>.png" in DCIM/.Baby Pics Stickers/<language>; an empty
		// stickerNames list returns true.
		File stickerFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Baby Pics Stickers/" + language);
		for (String name : stickerNames) {
			if (!new File(stickerFolder, name + ".png").exists()) {
				return false;
			}
		}
		return true;
	}

 public class StickerDownloadTask extends AsyncTask {
	 /**
	  * lastIndex holds the one-based position of this task's sticker and is the progress value set
	  * when the task starts.
	  */
	 public int lastIndex=0;

	 @Override
	 public void onPreExecute() {
		 super.onPreExecute();
	 }

	 // Do the long-running work in here
	 @Override
	 public Object doInBackground(Object[] params) {

		 String[] args=(String[])params;
		 Log.e("stkrName", "" + args[0]);
		 String fileName = args[0];


		 // For args ("cat", "4"), lastIndex becomes 5. A non-numeric index throws
		 // NumberFormatException here, before the try block.
		 lastIndex=Integer.parseInt(args[1])+1;
		 progressDialog.setProgress(lastIndex);
		 try {
			 // The first record's Uri is used as the base for every sticker: base B and name cat
			 // give the address B + "cat.png".
			 URL url = new URL(uris.get(0) + fileName + ".png");
			 try (InputStream in = url.openStream()) {
				 // decodeStream returns null when the bytes are not a decodable image, and that
				 // case falls through to return false.
				 Bitmap bitmap = BitmapFactory.decodeStream(in);
				 if (bitmap != null) {
					 return saveBitmap(bitmap, fileName);
				 }
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 // A false result covers a bad URL, a network error, an undecodable image and a failed
		 // save alike.
		 return false;
	 }


	 public final boolean saveBitmap(Bitmap bitmap,String filename){


		 File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		 File stickerFolder = new File(gallery, ".Baby Pics Stickers/" +language);
		 // mkdirs is repeated here, so saving also works if the folder was removed after
		 // downloadStickers created it.
		 stickerFolder.mkdirs();
		 File file = new File(stickerFolder, filename+ ".png");
		 // A name such as "../x" resolves outside the language folder, so the canonical-path check
		 // rejects it and the task returns false without writing.
		 if (!isInsideFolder(stickerFolder, file))
			 return false;
		 if (file.exists()) 
			 file.delete(); 
		 try {
			 FileOutputStream out = new FileOutputStream(file);
			 // The result of compress is returned, so a failed encode reports false even if the
			 // stream closed without error.
			 boolean successful = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);  	
			 out.close(); 	
			 return successful;	        
		 } catch (Exception e) {
			 e.printStackTrace();
			 Log.i("testing", "Exception"+e.getMessage());
			 return false;
		 }

  }

	 private boolean isInsideFolder(File folder, File file) {
		 try {
			 // The trailing separator makes a folder "English" fail to match a sibling path such
			 // as "English2/x.png".
			 String folderPath = folder.getCanonicalPath() + File.separator;
			 return file.getCanonicalPath().startsWith(folderPath);
		 } catch (IOException e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	 @Override
	 public void onPostExecute(Object result){
		 // doInBackground always returns a Boolean, so this cast holds for every path.
		 Boolean isDownloaded = (Boolean)result;
		 super.onPostExecute(isDownloaded);

			 Intent intent;
			 if (isDownloaded) {
				 // Done once every sticker name has its file in the language folder.
				 if (allStickersSaved()) {

					 // Runs only when this download completed the whole set. It persists the
					 // per-language flags, sets RESULT_OK with lang and type, and dismisses the
					 // dialog before finish.
					 Toast.makeText(ViewSticker.this, getResources().getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
					 prefsEditor.putInt("noofSticker_" + language, stickerNames.size());
					 prefsEditor.putString("setMainLanguage", language);
					 prefsEditor.putString("setLanguage", language);
					 prefsEditor.putBoolean("isDownloaded_" + language, true);
					 prefsEditor.commit();
					 Intent resultIntent = new Intent();
					 resultIntent.putExtra("lang", language);
					 resultIntent.putExtra("type", type);
					 setResult(Activity.RESULT_OK, resultIntent);
					 progressDialog.dismiss();
					 finish();

				 }
				 // The broadcast is sent on success and on failure alike, so downloadCheckReceiver
				 // receives one result for each task.
				 intent=new Intent("Download_Check");
			 } else {
				 intent = new Intent("Download_Check");
			 }

		 intent.putExtra("isDownloaded", isDownloaded);
		 sendBroadcast(intent);

	 }

 }


	// Collects each download result; once all pending downloads reported, shows a retry dialog if any failed
	public BroadcastReceiver downloadCheckReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as a failed download.
			Boolean isStickerDownloaded=intent.getBooleanExtra("isDownloaded",false);
				downloadResults.add(isStickerDownloaded);
				Log.e("isDownloaded", "" + isStickerDownloaded);

			// The check runs only when the number of results equals the number of started tasks.
			// For example, with 3 pending, the third result triggers it; if any of the three is
			// false, the retry dialog appears.
			if (pendingDownloads == downloadResults.size()) {
				Boolean allDownloaded= true;
				for (int i = 0; i < downloadResults.size(); i++) {
					if(downloadResults.get(i)==false) {
						allDownloaded=false;
					}
				}
				// When all results are true nothing happens here, because the last task's
				// onPostExecute has already finished the activity through allStickersSaved.
				if (allDownloaded==false) {
					Log.e("is check",""+allDownloaded);
					new AlertDialog.Builder(ViewSticker.this,android.R.style.Theme_DeviceDefault_Dialog)
							.setTitle(getResources().getString(R.string.no_internet))
							.setMessage(getResources().getString(R.string.check_internet))
							.setCancelable(false)

							.setNegativeButton(getResources().getString(R.string.try_again), new RetryClickListener(ViewSticker.this))
							.setPositiveButton(getResources().getString(R.string.ok1), new ExitClickListener(ViewSticker.this))
							.create().show();
					progressDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Any "Language_Intent" broadcast hides the in-app button and shows the download button,
	 * whatever viewMode was.
	 */
	public BroadcastReceiver languageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			inAppButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// These calls pair with the two registerReceiver calls in onCreate.
		unregisterReceiver(downloadCheckReceiver);
		unregisterReceiver(languageReceiver);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

  }
