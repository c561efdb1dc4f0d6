/*
 * Binds a draggable list of rows, each a pair of an id and an editor view, showing a thumbnail, a
 * text preview and a lock toggle. For image stickers (StickerView2), the image child is drawn into
 * a bitmap and cropped to the area the drawable covers. For text stickers (StickerView), the row
 * copies text, typeface and colors from child index 2 and shows the background color or a tiled
 * background drawable. The lock toggle switches the view's movable state through setMovable and
 * updates the icon to match.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.AutoResizeTextView;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Each item's second is expected to be a StickerView2 or a StickerView; for any other view type
 * the row gets no content and no lock icon, only the click listener.
 */
public class StickerAdapter extends DragItemAdapter<Pair<Long, View>, StickerAdapter.StickerViewHolder> {

    public int layoutResId;
    public int spanCount;
    public boolean enableSelection;
    public Activity activity;


    /**
     * styleResId is the row layout, which must contain image1, auto_fit_edit_text and img_lock;
     * spanCount and clickable are only handed to each StickerViewHolder's base constructor.
     */
    public StickerAdapter(Activity activity, ArrayList<Pair<Long, View>> dataList, int styleResId, int spanCount, boolean clickable) {
        this.layoutResId = styleResId;
        this.spanCount = spanCount;
        this.activity = activity;
        this.enableSelection = clickable;
        setItemList(dataList);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false));
    }

    @Override
    public long getUniqueItemId(int position) {
        // Unboxes the pair's Long id, so a null id throws here.
        return this.mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // The base class call comes first so its own per-row setup is not skipped.
        super.onBindViewHolder(holder, position);

        // Rows are recycled, so any field set below can still show a previous row's value if a
        // step throws before reaching it.
        View viewObj = mItemList.get(position).second;

        try {
            if (viewObj instanceof  StickerView2 ) {
                // Draws the child at index 0 into a bitmap of its current size. That child must be
                // an ImageView with a drawable. A zero width or height makes createBitmap throw,
                // which lands in the catch below.
                View childView = ((StickerView2) viewObj).getChildAt(0);
                Bitmap snapshot = Bitmap.createBitmap(childView.getWidth(), childView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(snapshot);
                childView.draw(canvas);

                float[] matrixValues = new float[9];
                ((ImageView) childView).getImageMatrix().getValues(matrixValues);
                float scaleX = matrixValues[Matrix.MSCALE_X];
                float scaleY = matrixValues[Matrix.MSCALE_Y];
                final Drawable drawable = ((ImageView) childView).getDrawable();
                final int intrinsicWidth = drawable.getIntrinsicWidth();
                final int intrinsicHeight = drawable.getIntrinsicHeight();
                // The drawn size is the intrinsic size times the image-matrix scale, rounded. For
                // example, a 200x100 drawable at scale 1.5 is drawn 300x150, and in a 400x300
                // snapshot the crop starts at (50, 75), the centred area. If the drawn size is
                // larger than the snapshot, the offset is negative, createBitmap throws, and the
                // catch below runs.
                final int drawnWidth = Math.round(intrinsicWidth * scaleX);
                final int drawnHeight = Math.round(intrinsicHeight * scaleY);
                // crop the rendered child down to the area the scaled drawable covers
                Bitmap cropped = Bitmap.createBitmap(snapshot, (snapshot.getWidth() - drawnWidth)/ 2, (snapshot.getHeight() - drawnHeight)/2, drawnWidth, drawnHeight );


                holder.thumb.setImageBitmap(cropped);
                // The thumbnail copies the horizontal mirroring that the flip handle sets on the
                // child.
                holder.thumb.setRotationY(childView.getRotationY());

                // The tag holds the whole pair and is set only for image stickers.
                holder.thumb.setTag(this.mItemList.get(position));
                holder.thumb.setAlpha(1f);
                // A single space blanks any text left over from a recycled text row.
                holder.textView.setText(" ");
            }
            if (viewObj instanceof StickerView  ) {
                // Child index 2 of a StickerView must be an AutoResizeTextView; its text, typeface
                // and colour state list are copied to the row.
                holder.textView.setText(((AutoResizeTextView) (((StickerView) viewObj).getChildAt(2))).getText());

                holder.textView.setTypeface(((AutoResizeTextView) (((StickerView) viewObj).getChildAt(2))).getTypeface());
                holder.textView.setTextColor(((AutoResizeTextView) (((StickerView) viewObj).getChildAt(2))).getTextColors());
                holder.textView.setTextSize(400F);
                holder.textView.setGravity(Gravity.CENTER);

                holder.textView.setMinTextSize(10f);
                // A non-zero bgColor takes precedence over bgDrawable: the thumb shows a 100x100
                // fill of that colour with alpha bgAlpha/255, so 128 gives about 0.5.
                if (((StickerView) viewObj).getTextInfo().bgColor != 0) {
                    Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawColor(((StickerView) viewObj).getTextInfo().bgColor);
                    holder.thumb.setImageBitmap(bmp);
                    holder.thumb.setAlpha(((StickerView) viewObj).getTextInfo().bgAlpha / 255f);
                } else {
                    // A bgDrawable of "0" means no background and shows the trans drawable at full
                    // opacity. Any other value is a drawable name resolved with getIdentifier,
                    // which returns 0 for an unknown name; the resulting id is passed to
                    // ImageUtils.createTiledBitmap at 100x100.
                    if (((StickerView) viewObj).getTextInfo().bgDrawable.equals("0")) {
                        holder.thumb.setAlpha(1f);
                        holder.thumb.setImageResource(R.drawable.trans);
                    } else {
                        holder.thumb.setImageBitmap(ImageUtils.createTiledBitmap(activity, activity.getResources().getIdentifier(((StickerView) viewObj).getTextInfo().bgDrawable, "drawable", activity.getPackageName()), 100, 100));
                        holder.thumb.setAlpha(((StickerView) viewObj).getTextInfo().bgAlpha / 255f);
                    }


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (viewObj instanceof StickerView2) {
                if (((StickerView2) viewObj).unlocked == 1) {
                    holder.lockIcon.setImageResource(R.drawable.lock);

                } else {
                    holder.lockIcon.setImageResource(R.drawable.unlock);
                }
            }
            if (viewObj instanceof StickerView) {
                if (((StickerView) viewObj).unlocked == 1) {
                    holder.lockIcon.setImageResource(R.drawable.lock);

                } else {
                    holder.lockIcon.setImageResource(R.drawable.unlock);
                }
            }
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            if (viewObj instanceof StickerView2) {
                if (((StickerView2) viewObj).unlocked == 1) {

                    holder.lockIcon.setImageResource(R.drawable.unlock);
                } else {

                    holder.lockIcon.setImageResource(R.drawable.lock);
                }
            }
            if (viewObj instanceof StickerView) {
                if (((StickerView) viewObj).unlocked == 1) {

                    holder.lockIcon.setImageResource(R.drawable.unlock);
                } else {

                    holder.lockIcon.setImageResource(R.drawable.lock);
                }
            }
        }

        // This runs after the try on every bind, so the final icon is unlock when unlocked is 1
        // and lock otherwise, replacing whatever either catch chose.
        if (viewObj instanceof StickerView2) {
            if (((StickerView2) viewObj).unlocked == 1) {

                holder.lockIcon.setImageResource(R.drawable.unlock);
            } else {

                holder.lockIcon.setImageResource(R.drawable.lock);
            }
        }
        if (viewObj instanceof StickerView) {
            if (((StickerView) viewObj).unlocked == 1) {
                holder.lockIcon.setImageResource(R.drawable.unlock);
            } else {
                holder.lockIcon.setImageResource(R.drawable.lock);
            }
        }
        // A new listener is attached on each bind and captures this row's view. Each click
        // switches the view through setMovable and sets the matching icon; for StickerView2,
        // setMovable also rewrites unlocked, so the next click reads the new state.
        holder.lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewObj instanceof StickerView2) {
                    if (((StickerView2)viewObj).unlocked == 1) {
                        ((StickerView2)viewObj).setMovable(false);
                        holder.lockIcon.setImageResource(R.drawable.lock);
                    } else {
                        ((StickerView2)viewObj).setMovable(true);

                        holder.lockIcon.setImageResource(R.drawable.unlock);

                    }
                }
                if (viewObj instanceof StickerView) {
                    if (((StickerView)viewObj).unlocked == 1) {
                        ((StickerView)viewObj).setMovable( false);
                        holder.lockIcon.setImageResource(R.drawable.lock);

                    } else {
                        ((StickerView)viewObj).setMovable( true);

                        holder.lockIcon.setImageResource(R.drawable.unlock);

                    }
                }

            }
        });


    }

    public class StickerViewHolder extends DragItemAdapter.ViewHolder {


        public ImageView lockIcon;
        public AutoResizeTextView textView;
        public ImageView thumb;


        public StickerViewHolder(View itemView) {
            super(itemView, spanCount, enableSelection);


            thumb = (ImageView) itemView.findViewById(R.id.image1);
            textView = (AutoResizeTextView) itemView.findViewById(R.id.auto_fit_edit_text);
            lockIcon = (ImageView) itemView.findViewById(R.id.img_lock);

        }

        @Override
        public boolean onItemLongClicked(View v) {
            // Returning true reports the long click as handled.
            return true;
        }

        @Override
        public void onItemClicked(View v) {

        }


    }

}
