/*
 * Supplies the image cells for one sticker grid, chosen by a grid name such as "SixGrid", in one
 * of four languages. getCount and getView map the grid name to arrays in StickerData: resource ids
 * for "English", and names for French, Spanish or Portuguese. English cells load the resource id
 * through Glide with caching turned off. The other languages build a PNG path under the public
 * DCIM folder and hand it to loadImage. An unknown grid name gives a count of zero, and an unknown
 * language leaves a cell without a new image.
 */
package stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import app.image.StickerData;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

public class StickerAdapter extends BaseAdapter {

    public Context context;
    /**
     * gridName selects which StickerData arrays are read; language selects resource-id loading
     * ("English") or name-based file loading (the other three).
     */
    public String gridName,language;
    /**
     * The context serves Glide requests, resource lookup and the layout inflater service; the
     * fragments pass their activity.
     */
    public StickerAdapter(Context appContext,String gridName,String language){
        context = appContext;
        this.gridName = gridName;
        this.language = language;
    }

    /**
     * Loads a bundled drawable by resource id into a cell, with no_image shown while loading and
     * if the load fails.
     */
    public void loadDrawable(int resId, ImageView thumbnail)
    {
        RequestBuilder<Drawable> request = Glide.with(context).load(resId);
        request.thumbnail(0.1f);
        // dontAnimate shows the result without a transition, and centerCrop fills the square cell.
        // DiskCacheStrategy.NONE together with skipMemoryCache(true) keeps Glide from reusing a
        // cached copy, so each bind decodes the resource again.
        request
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(thumbnail);
    }
    /**
     * Builds the sticker file path for the current language and passes it to loadImage. An empty
     * name loads nothing, and neither does a language other than French, Spanish or Portuguese, so
     * in both cases the cell keeps what it showed before. Example: name "heart" in Spanish gives
     * <DCIM>/.Baby Pics Stickers/Spanish/heart.png.
     */
    public void loadStickerByName(String name,ImageView thumbnail)
    {
        if(!name.equals("")) {
            // Logs each non-empty name at error level, once per bind.
            Log.e("nme is",""+name);

                File file;
                // The three branches differ only in the language subfolder; the file is always the
                // name plus ".png".
                if (language.equals("French")) {
                    File directory =
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + "/.Baby Pics Stickers/French/");
                    file = new File(directory, name+".png");
                }else if(language.equals("Spanish")) {
                    File directory =
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + "/.Baby Pics Stickers/Spanish/");
                    file = new File(directory, name+".png");
                }else if(language.equals("Portuguese")) {
                    File directory =
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + "/.Baby Pics Stickers/Portuguese/");
                    file = new File(directory, name+".png");
                }else return;

                loadImage(file,thumbnail,name);

        }
    }
    // falls back to the bundled drawable of the same name when the sticker file is missing
    public final void loadImage(File file, ImageView thumbnail,String name) {
        RequestBuilder<Drawable> request;
        int drawableId;
        // The existence check runs on the calling thread each time a cell is bound.
        if(file.exists()) {
            request = Glide.with(context).load(file.getAbsoluteFile());
        }else {
            // getIdentifier matches a drawable whose resource name equals the sticker name, and
            // returns 0 when none exists.
            drawableId = context.getResources().getIdentifier(name,"drawable",context.getPackageName());
            request = Glide.with(context).load(drawableId);
        }
        request.thumbnail(0.1f);
        // Unlike loadDrawable, this request keeps Glide's default disk and memory caching, so a
        // rebound cell can be served from cache.
        request
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(thumbnail);
    }


    /**
     * Returns the length of the grid's id array whatever the language, so in French, Spanish or
     * Portuguese mode the matching names array must have at least that many entries. Grid names
     * must match exactly, including case; any other name gives 0 and an empty grid.
     */
    @Override
    public int getCount() {
        if(gridName.equals("ZeroGrid"))
            return StickerData.zeroGridIds.length;
        else if(gridName.equals("OneGrid"))
            return StickerData.oneGridIds.length ;
        else if(gridName.equals("TwoGrid"))
            return StickerData.twoGridIds.length ;
        else if(gridName.equals("ThreeGrid"))
            return StickerData.threeGridIds.length ;
        else if(gridName.equals("FourthGrid"))
            return StickerData.fourGridIds.length ;
        else if(gridName.equals("FiveGrid"))
            return StickerData.fiveGridIds.length ;
        else if(gridName.equals("SixGrid"))
            return StickerData.sixGridIds.length ;
        else if(gridName.equals("SevenGrid"))
            return StickerData.sevenGridIds.length ;
        else if(gridName.equals("EightGrid"))
            return StickerData.eightGridIds.length ;
        else if(gridName.equals("NineGrid"))
            return StickerData.nineGridIds.length ;
        else if(gridName.equals("TenGrid"))
            return StickerData.tenGridIds.length ;
        else if(gridName.equals("ElavinGrid"))
            return StickerData.elevenGridIds.length ;
        else if(gridName.equals("TulbGrid"))
            return StickerData.twelveGridIds.length ;
        else if(gridName.equals("ThartinGrid"))
            return StickerData.thirteenGridIds.length ;
        else if(gridName.equals("ForthtinGrid"))
            return StickerData.fourteenGridIds.length ;
        else if(gridName.equals("FiftinGrid"))
            return StickerData.fifteenGridIds.length ;
        else if(gridName.equals("babyGrid"))
            return StickerData.babyGridIds.length ;
        else if(gridName.equals("easterGrid"))
            return StickerData.easterGridIds.length ;
        else
            return 0 ;
    }

    /**
     * getItem and getItemId carry no data; the fragments' click listeners use only the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // inflates or reuses the item view and loads the sticker thumbnail for the current language
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: a cell is inflated only when no recycled view is offered, and the holder
        // kept in its tag spares the findViewById on later binds.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on item_snap's root element are not
            // resolved against the grid.
            convertView = inflater.inflate(R.layout.item_snap, null);
            holder = new ViewHolder();

            // thumbnail_image must be a CustomSquareImageView, or this cast throws
            // ClassCastException.
            holder.thumbnail = (CustomSquareImageView) convertView.findViewById(R.id.thumbnail_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Any language value other than the four handled here skips loading and returns the cell
        // as is, so a recycled cell keeps its previous image.
        if(language.equals("English")) {

            int drawableId = 0;
            // Example: gridName "SixGrid" at position 4 loads StickerData.sixGridIds[4]. A grid
            // name missing from this chain returns before any load; getCount is 0 for such names,
            // so the grid never asks for them.
            if (gridName.equals("ZeroGrid"))
                drawableId = StickerData.zeroGridIds[position];
            else if (gridName.equals("OneGrid"))
                drawableId = StickerData.oneGridIds[position];
            else if (gridName.equals("TwoGrid"))
                drawableId = StickerData.twoGridIds[position];
            else if (gridName.equals("ThreeGrid"))
                drawableId = StickerData.threeGridIds[position];
            else if (gridName.equals("FourthGrid"))
                drawableId = StickerData.fourGridIds[position];
            else if (gridName.equals("FiveGrid"))
                drawableId = StickerData.fiveGridIds[position];
            else if (gridName.equals("SixGrid"))
                drawableId = StickerData.sixGridIds[position];
            else if (gridName.equals("SevenGrid"))
                drawableId = StickerData.sevenGridIds[position];
            else if (gridName.equals("EightGrid"))
                drawableId = StickerData.eightGridIds[position];
            else if (gridName.equals("NineGrid"))
                drawableId = StickerData.nineGridIds[position];
            else if (gridName.equals("TenGrid"))
                drawableId = StickerData.tenGridIds[position];
            else if (gridName.equals("ElavinGrid"))
                drawableId = StickerData.elevenGridIds[position];
            else if (gridName.equals("TulbGrid"))
                drawableId = StickerData.twelveGridIds[position];
            else if (gridName.equals("ThartinGrid"))
                drawableId = StickerData.thirteenGridIds[position];
            else if (gridName.equals("ForthtinGrid"))
                drawableId = StickerData.fourteenGridIds[position];
            else if (gridName.equals("FiftinGrid"))
                drawableId = StickerData.fifteenGridIds[position];
            else if (gridName.equals("babyGrid"))
                drawableId = StickerData.babyGridIds[position];
            else if (gridName.equals("easterGrid"))
                drawableId = StickerData.easterGridIds[position];
            else
                return convertView;
            loadDrawable(drawableId, holder.thumbnail);
        }else if(language.equals("French") || language.equals("Spanish") || language.equals("Portuguese")){

            String name = "";
            // Same mapping as the id chain, reading the Names arrays; for example "easterGrid" at
            // position 2 reads StickerData.easterGridNames[2].
            if (gridName.equals("ZeroGrid"))
                name = StickerData.zeroGridNames[position];
            else if (gridName.equals("OneGrid"))
                name = StickerData.oneGridNames[position];
            else if (gridName.equals("TwoGrid"))
                name = StickerData.twoGridNames[position];
            else if (gridName.equals("ThreeGrid"))
                name = StickerData.threeGridNames[position];
            else if (gridName.equals("FourthGrid"))
                name = StickerData.fourGridNames[position];
            else if (gridName.equals("FiveGrid"))
                name = StickerData.fiveGridNames[position];
            else if (gridName.equals("SixGrid"))
                name = StickerData.sixGridNames[position];
            else if (gridName.equals("SevenGrid"))
                name = StickerData.sevenGridNames[position];
            else if (gridName.equals("EightGrid"))
                name = StickerData.eightGridNames[position];
            else if (gridName.equals("NineGrid"))
                name = StickerData.nineGridNames[position];
            else if (gridName.equals("TenGrid"))
                name = StickerData.tenGridNames[position];
            else if (gridName.equals("ElavinGrid"))
                name = StickerData.elevenGridNames[position];
            else if (gridName.equals("TulbGrid"))
                name = StickerData.twelveGridNames[position];
            else if (gridName.equals("ThartinGrid"))
                name = StickerData.thirteenGridNames[position];
            else if (gridName.equals("ForthtinGrid"))
                name = StickerData.fourteenGridNames[position];
            else if (gridName.equals("FiftinGrid"))
                name = StickerData.fifteenGridNames[position];
            else if (gridName.equals("babyGrid"))
                name = StickerData.babyGridNames[position];
            else if (gridName.equals("easterGrid"))
                name = StickerData.easterGridNames[position];
            else
                return convertView;

            // An empty entry in the names array leaves the cell unloaded, because
            // loadStickerByName skips empty names.
            loadStickerByName(name,holder.thumbnail);
        }

        return convertView;

    }
    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter; it holds the
     * one view that each bind fills.
     */
    public class ViewHolder {
        public CustomSquareImageView thumbnail;
    }
}
