package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Some image utils to crop, scale or style bitmaps
 */
public class ImageUtils {
	/**
	 * Decode an image into a bitmap and sample it to a smaller size in order to preserve memory
	 * 
	 * @param res The resource obejct, to gain access to the device resources
	 * @param resId The resource id for this operation
	 * @param reqWidth The width the bitmap will be scaled to
	 * @param reqHeight The height the bitmap will be scaled to
	 * @return A scaled down bitmap
	 */
	public static Bitmap decodeSampledResource (Resources res, int resId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with BOTH dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// Decode bitmap with inSampleSize set
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decodes an image file scaled so that its longer side fits the given size, rotated according to its EXIF
	 * orientation
	 * 
	 * @param filePath Full path to the image file
	 * @param minDim Size the longer side is scaled down to
	 * @return The scaled and rotated bitmap
	 */
	public static Bitmap decodeScaledFile (String filePath, int minDim) {
		// Load to get bounds only
		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		// Only the bounds are read here because inJustDecodeBounds is set, so this call yields no
		// pixels and only fills boundsOptions.outWidth and boundsOptions.outHeight.
		Bitmap bmp = BitmapFactory.decodeFile(filePath, boundsOptions);

		// Calculate inSampleSize
		BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		int scale = Integer.MAX_VALUE;
		int longDim = Math.max(boundsOptions.outWidth, boundsOptions.outHeight);
		// This finds the largest whole factor i with i * minDim <= longDim. For longDim 4000 and
		// minDim 1000, i = 5 gives 5000 > 4000, so scale is 4. When minDim already exceeds
		// longDim, i = 1 ends the loop with scale 0, which becomes 1 below.
		for (int i = 1; i < Integer.MAX_VALUE; i++) {
			if ((i * minDim) > longDim) {
				scale = i - 1;
				break;
			}
		}

		// The decoder may round inSampleSize down to a power of two, so the decoded bitmap can
		// still be larger than minDim. The matrix scale below brings the longer side to exactly
		// minDim.
		sampleOptions.inSampleSize = scale > 0 ? scale : 1;
		bmp = BitmapFactory.decodeFile(filePath, sampleOptions);

		// Identity matrix, receives scale and rotation if needed
		Matrix matrix = new Matrix();

		// Set scale
		if ((bmp.getWidth() > minDim) || (bmp.getHeight() > minDim)) {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			BitmapFactory.Options optionsNew = new BitmapFactory.Options();

			// Calculate scaling factor
			final float scaleWidth;
			final float scaleHeight;

			// Both factors use the longer side, so the aspect ratio is kept. For 1000x750 and
			// minDim 500, both factors are 0.5, giving 500x375.
			if (width >= height) {
				scaleWidth = ((float) minDim / (float) width);
				scaleHeight = ((float) minDim / (float) width);
			}

			else {
				scaleWidth = ((float) minDim / (float) height);
				scaleHeight = ((float) minDim / (float) height);
			}

			optionsNew.outWidth = (int) (width * scaleWidth + 0.5f);
			optionsNew.outHeight = (int) (height * scaleHeight + 0.5f);
			matrix.postScale(optionsNew.outWidth / (float) bmp.getWidth(), optionsNew.outHeight / (float) bmp.getHeight());
		}

		// ExifInterface is used only above SDK level 4. The SDK string is parsed to a number for
		// the comparison.
		if (new Integer(Build.VERSION.SDK).intValue() > 4) {
			// Rotate if needed
			int turnDegree = 0;
			try {
				ExifInterface exif = new ExifInterface(filePath);
				String rotate = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
				if (!TextUtils.isEmpty(rotate)) {
					int rotateInt = Integer.parseInt(rotate);
					if (rotateInt == ExifInterface.ORIENTATION_ROTATE_180) {
						turnDegree = 180;
					}

					else
						if (rotateInt == ExifInterface.ORIENTATION_ROTATE_90) {
							turnDegree = 90;
						}

						else
							if (rotateInt == ExifInterface.ORIENTATION_ROTATE_270) {
								turnDegree = 270;
							}
				}
			}

			catch (Exception e) {
				// Unreadable EXIF data leaves the image unrotated
			}

			// The rotation is applied after the scale, so for 90 or 270 degrees the longer side,
			// still minDim long, ends up on the other axis.
			if (turnDegree != 0) {
				matrix.postRotate(turnDegree);
			}
		}

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/**
	 * Blurs a bitmap using Renderscript
	 * 
	 * @param con
	 *            Context to create the RenderScript with
	 * @param bitmap
	 *            Bitmap to blur
	 * @param factor
	 *            Blur strength, a quarter of it is used as radius; below 4 the bitmap is returned unchanged
	 * @return The blurred bitmap
	 */
	public static Bitmap blurBitmap (Context con, Bitmap bitmap, int factor) {
		// Integer division makes the radius a whole number. A factor of 10 gives a radius of 2.0.
		// ScriptIntrinsicBlur accepts radii only up to 25, so factor must stay below 104.
		if (factor < 4) return bitmap;
		float radius = factor / 4;

		Log.e("BlurBitmap", radius + " " + factor);

		// The output is always ARGB_8888 to match the U8_4 element of the blur script.
		final Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final RenderScript rs = RenderScript.create(con);
		final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
		final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

		// Sets radius of the blur:
		theIntrinsic.setRadius(radius);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);

		// Release renderscript resources
		rs.destroy();

		return outputBitmap;
	}

	/**
	 * Crops bitmap to be a perfect square from the center of the picture
	 * 
	 * @param image
	 *            Bitmap to crop, may be null
	 * @return The square bitmap, or null if image is null
	 */
	public static Bitmap cropToSquare (Bitmap image) {
		// parameter validation
		if (image == null) {
			return null;
		}

		int width = image.getWidth();
		int height = image.getHeight();

		int dimension;
		// The dimension is the shorter side. The crop offset centers it on the longer side: for
		// 400x300 the crop is x = 50, y = 0, 300x300.
		if (width > height) {
			dimension = height;
		}

		else {
			dimension = width;
		}

		if (width < dimension && height < dimension) {
			return image;
		}

	return Bitmap.createBitmap(image, (width > dimension ? (width - dimension) / 2 : 0), (height > dimension ? (height - dimension) / 2 : 0), (dimension <= width ? dimension : width),
		(dimension <= height ? dimension : height));
	}

	/**
	 * Crops an Image from the center of the image based on given dimensions
	 * 
	 * @param srcBmp
	 *            Bitmap to crop, may be null
	 * @param width
	 *            Width of the cropped area
	 * @param height
	 *            Height of the cropped area
	 * @return The cropped bitmap, or null if srcBmp is null
	 */
	public static Bitmap cropCenter (Bitmap srcBmp, int width, int height) {
		// parameter validation
		if (srcBmp == null) {
			return null;
		}

		int bmpWidth = srcBmp.getWidth();
		int bmpHeight = srcBmp.getHeight();

		// The source is returned as is only when it is smaller on both axes. If only one axis is
		// smaller, that axis is kept whole and the other is center-cropped. A 200x600 source asked
		// for 300x300 gives x = 0, y = 150, 200x300.
		if (bmpWidth < width && bmpHeight < height) {
			return srcBmp;
		}

	return Bitmap.createBitmap(srcBmp, (bmpWidth > width ? (bmpWidth - width) / 2 : 0), (bmpHeight > height ? (bmpHeight - height) / 2
		: 0), (width > bmpWidth ? bmpWidth : width), (height > bmpHeight ? bmpHeight : height));
	}

	/**
	 * Converts dip into px
	 */
	public static int dpToPx (Context con, int dp) {
		// This uses the system density, not the density of the context, and truncates. At density
		// 1.5, 3 dp gives 4 px.
		float density = con.getResources().getSystem().getDisplayMetrics().density;
		return (int) (dp * density);
	}

	/**
	 * Creates a solid color bitmap
	 */
	public static Bitmap createColorBitmap (int color, int width, int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		return bitmap;
	}

	/**
	 * Gets the path of a bitmap from uri
	 */
	public static String getPathFromUri (Uri contentUri, Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, null, null, null, null);

			// Without a cursor, the URI's own path is taken as the file path. Any failure returns
			// the whole URI string instead, which the caller may parse back into a Uri.
			if (cursor == null) {
				return contentUri.getPath();
			}

			cursor.moveToFirst();
			// The result assumes the first row exists and carries the DATA column.
			int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(index);
		}

		catch (Exception e) {
			e.printStackTrace();
			return contentUri.toString();
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Loads bitmap from uri, scaled to the larger of the screen width and the screen height less 110dp
	 * 
	 * @throws IOException
	 *             if the fallback decoding fails
	 */
	public static Bitmap loadBitmapFromUri (Uri uri, Context context) throws IOException {
		final String path = getPathFromUri(uri, context);
		try {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			// The target is the larger of the screen width and the screen height less 110 dp,
			// passed as the longer-side size to decodeScaledFile.
			int height = size.y - ImageUtils.dpToPx(context, 110);
			if (width < height) {
				width = height;
			}

			return ImageUtils.decodeScaledFile(path, width);
		}

		catch (Exception e) {
			e.printStackTrace();
			// This fallback decodes at full size through the content resolver, using the string
			// from getPathFromUri parsed as a Uri.
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
		}
	}

	/**
	 * Computes width and height for content of the given size within the given bounds, keeping its aspect ratio
	 * 
	 * @return Width and height
	 */
	public static int[] computeFitSize (float wd, float he, int wr, int hr) {
		float hwRatio = wd / he;
		float whRatio = he / wd;
		Log.i("testings", (float) wr + "  " + (float) hr + "  and  " + wd + "  " + he);
		// When the content is too wide, it is fitted to the width first, then to the height if it
		// still overflows. A tall overflow is handled symmetrically in the next branch.
		if (wd > wr) {
			wd = (float) wr;
			he = (float) wd * whRatio;
			Log.i("testings", "if (wd > wr) " + wd + "  " + he);
			if (he > (float) hr) {
				he = hr;
				wd = hwRatio * he;
				Log.i("testings", "  if (he > hr) " + wd + "  " + he);
			}

			else {
				Log.i("testings", " in else " + wd + "  " + he);
			}
		}

		else
			if (he > (float) hr) {
				wd = hr * hwRatio;
				he = hr;
				Log.i("testings", "  if (he > hr) " + wd + "  " + he);
				if (wd > wr) {
					wd = wr;
					he = wd * whRatio;
				}

				else {
					Log.i("testings", " in else " + wd + "  " + he);
				}
			}

			else {
				// Content that already fits is enlarged. For a ratio above 0.75 it is scaled to
				// width wr. A 100x100 box in 300x400 becomes 300x300. Content taller than 1.5
				// times its width is scaled to height hr, and all other content to width wr.
				// Either way it is capped at the other bound: 100x100 in 300x200 becomes 200x200.
				float rat1 = wd / he;
				float rat2 = he/wd;
				if(rat1>.75f) {
					he = wr * whRatio;
					wd = wr;
					if (he > (float) hr) {
						wd = hr * hwRatio;
						he = hr;
					}
					Log.i("testings", " if (rat1 > .75f) ");
				}
				else if(rat2>1.5f){
					wd = hr * hwRatio;
					he = hr;
					if (wd > wr) {
						wd = wr;
						he = wd * whRatio;
					}
					Log.i("testings", " if (rat2 > 1.5f) ");
				}
				else{
					he = (float) wr * whRatio;
					wd = wr;
					if (he > (float) hr) {
						wd = hr * hwRatio;
						he = hr;
					}
					Log.i("testings", " in else ");
				}
				
			}
		// Both values are truncated, not rounded.
		return new int[] { ((int) wd), ((int) he) };
	}

	/**
	 * Loads string with a custom Font
	 */
	public static CharSequence styleResourceText (Context con, Typeface font, int str) {
		SpannableString spannableString = new SpannableString(con.getResources().getString(str));
		// The span covers the whole string, so the font applies to every character.
		spannableString.setSpan(new TypefaceSpan(font), 0, con.getResources().getString(str).length(), 0);
		SpannableStringBuilder ssb = new SpannableStringBuilder().append(spannableString);
		return ssb.subSequence(0, ssb.length());
	}

	/**
	 * Loads string with a custom Font
	 */
	public static CharSequence styleText (Typeface font, String string) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new TypefaceSpan(font), 0, string.length(), 0);
		SpannableStringBuilder ssb = new SpannableStringBuilder().append(spannableString);
		return ssb.subSequence(0, ssb.length());
	}

	/**
	 * Copies and recycles the source, crops a centered square of its shorter side and scales it to the given size
	 */
	public static Bitmap cropAndScale (Bitmap source, int scaledwidth, int scaledheight) {
		// The source is recycled right after the copy, so callers must not use it after this call.
		Bitmap copy = source.copy(source.getConfig(), true);

		source.recycle();

	int sourcewidth = copy.getWidth();
	int sourceheight = copy.getHeight();

	// A centered square of the shorter side is cut and then scaled, so unequal target sizes
	// stretch the square.
	return (Bitmap.createScaledBitmap(sourceheight > sourcewidth ? cropCenter(copy, sourcewidth, sourcewidth) : cropCenter(copy, sourceheight, sourceheight),
		scaledwidth, scaledheight, true));

	}

	/**
	 * Creates a bitmap of the given size filled with the repeated resource image
	 */
	@SuppressWarnings("unused")
	public static Bitmap createTiledBitmap (Context con, int resId, int bitmapWidth, int bitmapHeight) {
		Rect rect;
		Paint paint;
		BitmapShader bitmapShader;
		rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
		paint = new Paint();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled off, the tile keeps its pixel size instead of being scaled for screen
		// density.
		opts.inScaled = false;

		bitmapShader = new BitmapShader(BitmapFactory.decodeResource(con.getResources(), resId, opts), Shader.TileMode.REPEAT,
			Shader.TileMode.REPEAT);

		paint.setShader(bitmapShader);
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(rect, paint);
		return bitmap;

	}

	/**
	 * Scales the bitmap to fit the given bounds, keeping its aspect ratio; returns the source on failure
	 */
	public static Bitmap scaleToFit (Bitmap source, int wr, int hr) {
		try {
			float wd = (float) source.getWidth();
			float he=source.getHeight();
			float hwRatio = wd / he;
			float whRatio = he / wd;
			Log.i("testings", (float) wr + "  " + (float) hr + "  and  " + wd + "  " + he);
			// This follows computeFitSize.
			if (wd > wr) {
				wd = (float) wr;
				he = (float) wd * whRatio;
				Log.i("testings", "if (wd > wr) " + wd + "  " + he);
				if (he > (float) hr) {
					he = hr;
					wd = hwRatio * he;
					Log.i("testings", "  if (he > hr) " + wd + "  " + he);
					return Bitmap.createScaledBitmap(source, (int)wd,(int) he, false);
				}

				else {
					Log.i("testings", " in else " + wd + "  " + he);
					return Bitmap.createScaledBitmap(source, (int)wd,(int) he, false);
				}
			}

			else
				if (he > (float) hr) {
					wd = hr * hwRatio;
					he = hr;
					Log.i("testings", "  if (he > hr) " + wd + "  " + he);
					// When the width still overflows after fitting the height, both values are
					// refitted to the width and fall through to the final createScaledBitmap.
					if (wd > wr) {
						wd = wr;
						he = wd * whRatio;
					}

					else {
						Log.i("testings", " in else " + wd + "  " + he);
						return Bitmap.createScaledBitmap(source, (int)wd,(int) he, false);
					}
				}

				else {
					float rat1 = wd / he;
					float rat2 = he/wd;
					if(rat1>.75f) {
						he = wr * whRatio;
						wd = wr;
						if (he > (float) hr) {
							wd = hr * hwRatio;
							he = hr;
						}
						Log.i("testings", " if (rat1 > .75f) ");
					}
					else if(rat2>1.5f){
						wd = hr * hwRatio;
						he = hr;
						if (wd > wr) {
							wd = wr;
							he = wd * whRatio;
						}
						Log.i("testings", " if (rat2 > 1.5f) ");
					}
					else{
						he = (float) wr * whRatio;
						wd = wr;
						Log.i("testings", " in else ");
						if (he > (float) hr) {
							wd = hr * hwRatio;
							he = hr;
							Log.i("testings", "  if (he > hr) " + wd + "  " + he);
						}

						else {
							Log.i("testings", " in else " + wd + "  " + he);
						}
					}
					
				}
			return Bitmap.createScaledBitmap(source, (int)wd,(int) he, false);
			
			
		}
		catch(Exception e){
			e.printStackTrace();
			return source;
		}
	}

}
