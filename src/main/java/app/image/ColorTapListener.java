/*
 * Turns single taps on a list of background tiles into a background for the selected text
 * stickers. A GestureDetector decides whether a touch was a single tap. onInterceptTouchEvent then
 * builds a drawable name from the tapped position. It applies that name, with the alpha from the
 * activity's seek bar, to every StickerView in the shared sticker container whose border is
 * visible.
 */
package app.image;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class ColorTapListener implements RecyclerView.OnItemTouchListener
    {

        public TapTarget tapTarget;
        public GestureDetector gestureDetector;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent)
        {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());


            // The detector is fed only while the touch lies over a child and a tap target exists.
            // It returns true only from onSingleTapUp, so drags and flings never apply a
            // background.
            if (childView != null && tapTarget != null && gestureDetector.onTouchEvent(motionEvent))
            {
                //fire tap
                // With no holder this is -1, which gives the name "btxt-1".
                int position = recyclerView.getChildAdapterPosition(childView);
                // The tap target must be an ActivityHolder, or this cast throws
                // ClassCastException.
                CreatePictureActivity activity = ((ActivityHolder) tapTarget).activity;
                // Position 3 gives "btxt3"; the stickers receive this name, not a resource id.
                String drawableName = "btxt" + String.valueOf(position);
                int childCount = CreatePictureActivity.stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    View child = CreatePictureActivity.stickerContainer.getChildAt(i);
                    if (child instanceof StickerView)
                    {
                        StickerView textSticker = (StickerView) child;
                        // only the selected text gets the tapped background
                        if (textSticker.getBorderVisbilty())
                        {
                            // A progress of 0 is raised to 127 and written back to the seek bar
                            // before it is read as the alpha, so the new background is not applied
                            // with alpha 0.
                            if (activity.bgAlphaSeekBar.getProgress() == 0)
                            {
                                activity.bgAlphaSeekBar.setProgress(127);
                            }
                            textSticker.setBgDrawable(drawableName);
                            textSticker.setBgAlpha(activity.bgAlphaSeekBar.getProgress());
                            activity.textBgColor = 0;
                            ((StickerView) CreatePictureActivity.stickerContainer.getChildAt(i)).getTextInfo().bgDrawable = drawableName;
                            textSticker.getBgDrawable();
                            activity.bgAlphaSeekBar.getProgress();
                        }
                    }
                }
            }

            // Returning false never claims the gesture, so the RecyclerView keeps handling
            // scrolling and its own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) { };

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { };


        public interface TapTarget
        {
        }

        public ColorTapListener(Context ctx, TapTarget tapTarget)
        {
            this.tapTarget = tapTarget;
            // SimpleOnGestureListener returns false for every other callback, so only a completed
            // single tap makes onTouchEvent return true.
            this.gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {

                // report single taps so they count as item clicks
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent)
                {
                    return true;
                }
            });
        }
}
