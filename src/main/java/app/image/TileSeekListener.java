/*
 * Controls the tile-pattern seek bar. On touch start it warns when no texture is chosen
 * (textureResId is 0). On release it reapplies the pattern with the current texture, but only
 * while backgroundType is 3. Progress changes during the drag are ignored, so the pattern updates
 * once per release.
 */
package app.image;

import android.widget.SeekBar;
import android.widget.Toast;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

public class TileSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final CreatePictureActivity activity;

    public TileSeekListener(CreatePictureActivity createPictureActivity) {
        this.activity = createPictureActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.activity.textureResId == 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.select_tile_warn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.backgroundType == 3) {
            CreatePictureActivity.applyBackgroundPattern(this.activity, this.activity.textureResId, false);
        }
    }
}
