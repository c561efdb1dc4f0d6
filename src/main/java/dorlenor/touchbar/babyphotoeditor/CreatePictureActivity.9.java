package dorlenor.touchbar.babyphotoeditor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.image.ImageUtils;
import app.image.MaskView;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TextStyleData;
import stickers.ComponentListener;
import stickers.ItemSelectListener;

public class CreatePictureActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener, ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {

    public ImageButton frameButton;
    public Animation hideAnimation;
    public RecyclerView defaultFrameRecycler;

    public LinearLayout bottomLayout;
    public boolean backPressFlag = false;

    public SharedPreferences prefs;

    public TextStyleData cropConfig = null;
    public boolean hasSticker = false;

    public RelativeLayout stickerLayout, animatedPanel;
    public LinearLayout controlsLayout, bottomRightLayout;
    public ScrollView scrollView;

    public static RelativeLayout stickerContainer;

    public static FrameLayout slidePanel;

    public float scrollTopY;
    public float scrollLimit;
    public int scrollAmount;

    public ImageButton backButton;
    public static Button backButton2;
    public boolean hasImage = false;
    public Button doneButton;

    // image filter
    public int blurRadius = 0;
    public static Bitmap currentBitmap;
    public static ImageView mainImageView;

    public int lastSelection;

    public Bitmap baseBitmap;

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out; Bitmap.createBitmap throws on a zero width or height. The finally block runs on
     * both the return and the throw.
     */
    public final Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
            return bitmap;
        } finally {
            view.destroyDrawingCache();
        }
    }

    public TextView titleText;

    @Override
    public void onItemSelected(int pos, int cat) {
        stickerLayout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.create_pic));
        doneButton.setVisibility(View.VISIBLE);

        if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
        }

        if (cat == 0) {
            addSticker("white", "f_" + (pos + 1), true);
        } else if (cat == 1) {
            addSticker("white", "a_" + (pos + 1), true);
        } else if (cat == 2) {
            addSticker("white", "d_" + (pos + 1), true);
        } else if (cat == 3) {
            addSticker("white", "m_" + (pos + 1), true);
        } else if (cat == 4) {
            addSticker("white", "b_" + (pos + 1), true);
        } else if (cat == 5) {
            addSticker("white", "e_" + (pos + 1), true);
        } else if (cat == 6) {
            addSticker("white", "p_" + (pos + 1), true);
        } else if (cat == 7) {
            addSticker("white", "i_" + (pos + 1), true);
        } else if (cat == 8) {
            // Positions 0 to 37 map to "k_1" to "k_38". Position 38 maps to shapeNames[0],
            // position 39 to shapeNames[1], and so on.
            if (pos + 1 < 39) {
                addSticker("white", "k_" + (pos + 1), true);
            } else {
                addSticker("white", shapeNames[pos + 1 - 39], true);
            }
        } else if (cat == 9) {
            addSticker("white", "l_" + (pos + 1), true);
        } else if (cat == 10) {
            addSticker("colored", "c_" + (pos + 1), true);
        } else if (cat == 11) {
            addSticker("white", "h_" + (pos + 1), true);
        } else if (cat == 12) {
            addSticker("white", "j_" + (pos + 1), true);
        } else if (cat == 13) {
            addSticker("white", "n_" + (pos + 1), true);
        } else if (cat == 14) {
            addSticker("white", "g_" + (pos + 1), true);
        } else if (cat == 15) {
            addSticker("white", "r_" + (pos + 1), true);
        } else if (cat == 16) {
            addSticker("white", "o_" + (pos + 1), true);
        } else if (cat == 17) {
            addSticker("colored", "es" + (pos + 1), true);
        }
    }


    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.create_pic));
            doneButton.setVisibility(View.VISIBLE);

        } else if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
            frameButton.setBackgroundResource(R.drawable.def_frm_inact);
        } else if (slidePanel.getVisibility() == View.VISIBLE) {
            // Sliding left by its right edge moves the panel fully off screen.
            slidePanel.animate()
                    .translationX(-slidePanel.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // The 200 ms delay matches the slide duration; hiding the panel sooner would cut the
            // animation short.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidePanel.setVisibility(View.GONE);
                    backButton2.setVisibility(View.GONE);
                }
            }, 200);

        } else {
            showExitDialog();
        }
    }

    @Override
    public void onPause() {
        Log.i("CreatePictureActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CreatePictureActivity", "onResume");
    }

    @Override
    public void onDestroy() {
        Log.i("CreatePictureActivity", "onDestroy");
        super.onDestroy();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekBar2:
                // Keeps the last text-alpha value from seekBar2.
                lastSelection = progress;
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView && ((StickerView) child2).getBorderVisbilty()) {
                        ((StickerView) child2).setTextAlpha(progress);
                    }
                }
                return;
            case R.id.seekBar3:
                for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                    View child22 = stickerContainer.getChildAt(i2);
                    if (child22 instanceof StickerView && ((StickerView) child22).getBorderVisbilty()) {
                        ((StickerView) child22).setBgAlpha(progress);
                    }
                }
                return;
            case R.id.seekBar_shadow:

                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView && ((StickerView) child2).getBorderVisbilty()) {
                        ((StickerView) child2).setTextShadowProg(progress);
                    }
                }
                return;

            case R.id.seek_blur:
                // Keeps the last blur progress.
                blurRadius = progress;
                // The blur is always computed from an unblurred source bitmap, never from the
                // displayed image, so moving the slider back and forth does not compound the
                // effect. With hasImage set and no currentBitmap, the image stays as it is.
                if (!hasImage) {
                    mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, progress));
                } else {
                    if (currentBitmap != null)
                        mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, currentBitmap, progress));
                }
                return;
            case R.id.hue_seekBar:
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView2 && ((StickerView2) child2).getBorderVisbilty()) {
                    }
                }
                return;
            case R.id.alpha_seekBar:
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView2 && ((StickerView2) child2).getBorderVisbilty()) {
                        ((StickerView2) child2).setOpacity(progress);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onDrag(View v,
                          DragEvent event) {
        final int action = event.getAction();

        switch (action) {
            case DragEvent.ACTION_DROP:
                Log.d("MOVE_TEST", "Dropped");
                // Gets the item containing the dragged data
                View v2 = (View) event.getLocalState();

                // Dragged view == v2
                // Destination view == v
                ViewGroup owner = (ViewGroup) v2.getParent();
                MaskView dropTarget = (MaskView) v;

                // Dropping back onto its own container leaves the layout unchanged.
                if (owner == dropTarget) {
                    return true;
                }
                // A view that still has a parent cannot be added elsewhere, so both views leave
                // their containers before the addView calls below.
                owner.removeView(v2); //remove the dragged view
                View oldView = dropTarget.getChildAt(0);

                // Both rotations are read before any reset so that each view can take the other's
                // angle.
                float tarViewRot = v2.getRotation();
                float oldViewRot = oldView.getRotation();

                dropTarget.removeAllViews(); //removing the old items from new target view

                // Scale and translation are reset so the moved view sits centred at natural size
                // in its new container.
                v2.setScaleX(1.0f);
                v2.setScaleY(1.0f);

                oldView.setScaleX(1.0f);
                oldView.setScaleY(1.0f);


                v2.setTranslationX(0);
                v2.setTranslationY(0);

                oldView.setTranslationX(0);
                oldView.setTranslationY(0);

                v2.setRotation(oldViewRot);
                oldView.setRotation(tarViewRot);

                // Each view gets its own LayoutParams object rather than one shared instance.
                FrameLayout.LayoutParams tarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tarParams.gravity = Gravity.CENTER;

                FrameLayout.LayoutParams oldParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oldParams.gravity = Gravity.CENTER;

                v2.setLayoutParams(tarParams);
                oldView.setLayoutParams(oldParams);

                // swap the two views between their containers
                dropTarget.addView(v2);
                owner.addView(oldView);


                break;

            default:
                break;
        }
        return true;
    }


    // Shrinks the scroll view when the given view would be hidden behind the bottom layout.
    public void stickerScrollView(View view) {
        if (view != null) {

            int width = view.getWidth();
            int viewHeight = view.getHeight();
            int[] scrollViewLocation = new int[2];
            scrollView.getLocationOnScreen(scrollViewLocation);

            scrollTopY = scrollViewLocation[1];
            scrollLimit = scrollTopY - ImageUtils.dpToPx(CreatePictureActivity.this, 50);

            int[] textStickerViewLocation = new int[2];
            view.getLocationOnScreen(textStickerViewLocation);

            float hidingTargetY = textStickerViewLocation[1] + viewHeight;

            int[] bottomLayoutLocation = new int[2];
            bottomLayout.getLocationOnScreen(bottomLayoutLocation);

            float hiderTargetY = bottomLayoutLocation[1];

            // Clamps the view bottom to the scroll view's bottom edge, so a view scrolled past it
            // counts only up to the visible area.
            if (scrollTopY + scrollView.getHeight() < hidingTargetY) {
                hidingTargetY = scrollTopY + scrollView.getHeight();
            }

            if (hidingTargetY > hiderTargetY) {
                scrollAmount = (int) (hidingTargetY - hiderTargetY);
                if (scrollAmount < scrollLimit) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                } else {
                    int originalScrollViewScrollY = scrollView.getScrollY();
                    RelativeLayout.LayoutParams lpjhg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The replaced params drop any earlier layout rules. The height set below is
                    // written into this same object, overriding WRAP_CONTENT.
                    scrollView.setLayoutParams(lpjhg);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int scrollAmt = (int) (hidingTargetY - scrollLimit - hiderTargetY);

                    scrollAmount = originalScrollViewScrollY + scrollAmt;

                    ViewGroup.LayoutParams p2 = scrollView.getLayoutParams();
                    // getHeight still reports the size from the last layout pass, because the new
                    // params apply only at the next layout.
                    p2.height = scrollView.getHeight() - scrollAmt;

                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    // The back click is posted, so it runs later on the UI thread rather than
                    // inside this call.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                }
            }
        }
    }


    // Same as stickerScrollView, measured against the bottom right layout.
    public void textScrollView(View view) {

        if (view != null) {

            int width = view.getWidth();
            int viewHeight = view.getHeight();
            int[] scrollViewLocation = new int[2];
            scrollView.getLocationOnScreen(scrollViewLocation);

            scrollTopY = scrollViewLocation[1];
            scrollLimit = scrollTopY - ImageUtils.dpToPx(CreatePictureActivity.this, 50);

            int[] textStickerViewLocation = new int[2];
            view.getLocationOnScreen(textStickerViewLocation);

            float hidingTargetY = textStickerViewLocation[1] + viewHeight;

            int[] bottomLayoutLocation = new int[2];
            bottomRightLayout.getLocationOnScreen(bottomLayoutLocation);

            float hiderTargetY = bottomLayoutLocation[1];

            if (scrollTopY + scrollView.getHeight() < hidingTargetY) {
                hidingTargetY = scrollTopY + scrollView.getHeight();
            }

            if (hidingTargetY > hiderTargetY) {
                scrollAmount = (int) (hidingTargetY - hiderTargetY);
                if (scrollAmount < scrollLimit) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                } else {
                    int beforeScrollChangeScrollViewHeight = scrollView.getHeight();
                    int originalScrollViewScrollY = scrollView.getScrollY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(lp);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int scrollAmt = (int) (hidingTargetY - scrollLimit - hiderTargetY);

                    scrollAmount = originalScrollViewScrollY + scrollAmt;

                    ViewGroup.LayoutParams p2 = scrollView.getLayoutParams();
                    p2.height = scrollView.getHeight() - scrollAmt;

                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onTouchMove(View view) {

    }

    public void onRotateUp(View view) {

    }

    public void onRotateDown(View view) {

        // Rotation, scaling and touch-down change the border mode, using these exact string keys.
        // The touch-up and scale-up callbacks show the panel for the view instead.
        setBorderMode(view, "viewboder");
    }

    public void onRotateMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {
        showPanelFor(view);
    }

    @Override
    public void onScaleDown(View view) {

        setBorderMode(view, "viewboder");

    }

    @Override
    public void onTouchUp(View view) {
        showPanelFor(view);

    }

    @Override
    public void onTouchDown(View view) {
        setBorderMode(view, "hideboder");

    }


}
