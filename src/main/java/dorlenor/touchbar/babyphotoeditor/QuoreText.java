/*
 * An Android screen for entering a piece of text and styling it: font, text color and alpha,
 * shadow color and radius, and a background image or color with its own alpha. onCreate finds the
 * views and wires the listeners. It then posts a runnable that restores earlier settings from the
 * launching intent's extras and opens the keyboard tab. Footer tabs switch the visible option
 * panel through onClick and selectTab, while the three seek bars feed onProgressChanged. The OK
 * button writes the current state back into the same bundle keys the restore step reads, so a
 * caller can reopen the editor with the result and get the same styling.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ColorSwatchAdapter;
import app.image.ImageUtils;
import app.image.ColorGridAdapter;
import app.image.TextVisibilityWatcher;
import app.image.BackgroundItemClickListener;
import app.image.ColorPickerClickListener;
import app.image.TextStyleClickListener;
import app.image.ColorDialogClickListener;
import app.image.ColorSelectListener;
import app.image.TextColorSelectMode2Listener;
import app.image.TextColorSelectMode1Listener;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.HorizontalListView;

/**
 * Acts as the click listener for the buttons and footer tabs and as the change listener for all
 * three seek bars, so onClick and onProgressChanged dispatch on view ids.
 */
public class QuoreText extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	// to hold created text and deliver back to the caller
	public Bundle extras;
	/**
	 * Shared by onClick and the posted restore runnable to show or hide the soft keyboard for
	 * editText.
	 */
	public InputMethodManager inputMethodManager;

	// views & layouts
	public AutoFitEditText editText;
	public ImageView bgPreview;
	public ImageButton backButton, okButton;
	public TextView hintText;
	public RelativeLayout belowLayout, keyboardTabLayout, fontTabLayout,
			colorTabLayout, shadowTabLayout, bgTabLayout;
	public RelativeLayout fontLayout, colorLayout, shadowLayout,
			bgLayout;
	public SeekBar alphaSeekBar, shadowSeekBar, bgAlphaSeekBar;
	/**
	 * Set by the font, color, shadow and background tabs, but not by the keyboard tab.
	 */
	public View lastClickedView;

	// arrays
	public int[] backgroundIds = { R.drawable.btxt0, R.drawable.btxt1,
			R.drawable.btxt2, R.drawable.btxt3, R.drawable.btxt4,
			R.drawable.btxt5, R.drawable.btxt6, R.drawable.btxt7,
			R.drawable.btxt8, R.drawable.btxt9, R.drawable.btxt10,
			R.drawable.btxt11, R.drawable.btxt12, R.drawable.btxt13,
			R.drawable.btxt14, R.drawable.btxt15, R.drawable.btxt16,
			R.drawable.btxt17, R.drawable.btxt18, R.drawable.btxt19,
			R.drawable.btxt20, R.drawable.btxt21, R.drawable.btxt22,
			R.drawable.btxt23, R.drawable.btxt24 };

	/**
	 * One palette shared by all three swatch grids. Index 1 is the default text color and index 2
	 * is the restore-time default shadow color.
	 */
	public String[] colors = { "#4182b6", "#4149b6", 
						"#7641b6", "#b741a7",
						"#c54657", "#d1694a",
						"#24352a", "#b8c847",
						"#67bb43", "#41b691",
						"#293b2f", "#1c0101",
						"#420a09", "#b4794b",
						"#4b86b4", "#93b6d2",
						"#72aa52", "#67aa59",
						"#fa7916", "#16a1fa",
						"#165efa", "#1697fa"
		 				};

	// integers & strings


	/*** for transfering text properties ***/
	// text
	public String text = "";
	/**
	 * Used as an asset path only when restoring, and passed back to the caller unchanged on OK.
	 */
	public String fontName = "";

	// fore color
	public String textColorHex = "";
	/**
	 * Starts as colors[1] (#4149b6) and is replaced by applyColor in mode 1.
	 */
	public int textColor = Color.parseColor(colors[1]);

	// shadow color
	public String shadowColorHex = "";
	/**
	 * The field default matches the literal that onProgressChanged falls back to while no shadow
	 * color has been applied. If extras lack "shadowColor", the restore step uses colors[2]
	 * instead.
	 */
	public int shadowColor = Color.parseColor("#fdab52");

	// bg color
	public String bgDrawable = "0";
	/**
	 * bgDrawable "0" is the sentinel for no background image; any other value is a drawable
	 * resource name resolved with getIdentifier. bgColor 0 is the sentinel for no background
	 * color.
	 */
	public int bgColor = 0;

	// alpha
	public int textAlpha = 100;
	/**
	 * Used as the shadow radius, which is passed straight to setShadowLayer.
	 */
	public int shadowProgress = 5; // shadow seekbar progress
	/**
	 * On the 0 to 255 scale that seekBar3 is divided by.
	 */
	public int bgAlpha = 0xFF; // 255
	/******************/

	// last progress reported by any seekbar
	public int alphaProgress = 100;

	// just an index
	public final static int DEFAULT_INDEX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);

		// Load Fonts
		Typeface.createFromAsset(getAssets(), "Aileron-Thin.otf");
		Typeface headerTypeface = Typeface
				.createFromAsset(getAssets(), "font11.ttf");

		// Kept in a field so that onClick and the posted runnable can reuse it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// find views by id
		editText = (AutoFitEditText) findViewById(R.id.auto_fit_edit_text);
		bgPreview = (ImageView) findViewById(R.id.lay_back_txt);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		okButton = (ImageButton) findViewById(R.id.btn_ok);
		hintText = (TextView) findViewById(R.id.hint_txt);
		// below layout
		belowLayout = (RelativeLayout) findViewById(R.id.lay_below);

		// footer tab views
		keyboardTabLayout = (RelativeLayout) findViewById(R.id.laykeyboard);
		fontTabLayout = (RelativeLayout) findViewById(R.id.lay_txtfont);
		colorTabLayout = (RelativeLayout) findViewById(R.id.lay_txtcolor);
		shadowTabLayout = (RelativeLayout) findViewById(R.id.lay_txtshadow);
		bgTabLayout = (RelativeLayout) findViewById(R.id.lay_txtbg);

		// footer content views
		fontLayout = (RelativeLayout) findViewById(R.id.font_grid_rel);
		colorLayout = (RelativeLayout) findViewById(R.id.color_rel);
		shadowLayout = (RelativeLayout) findViewById(R.id.shadow_rel);
		bgLayout = (RelativeLayout) findViewById(R.id.bg_rel);

		// progress bars
		alphaSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		shadowSeekBar = (SeekBar) findViewById(R.id.seekBar2);
		bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);

		// set alpha progress
		alphaSeekBar.setProgress(alphaProgress);

		/*** TEXT & EDITOR ***/
		editText.addTextChangedListener(new TextVisibilityWatcher(this));

		/*** "none" background option ***/
		findViewById(R.id.txt_bg_none).setOnClickListener(this);

		/*** BACKGROUNDS ***/
		// setup grid adapter
		HorizontalListView bgGrid = (HorizontalListView) findViewById(R.id.listview);
		// Background image grid: the adapter gets the drawable ids, and the click listener
		// receives this activity so it can update the shared fields.
		bgGrid.setAdapter(new ColorGridAdapter(this, backgroundIds));
		bgGrid.setOnItemClickListener(new BackgroundItemClickListener(this));

		/*** COLOR ***/
		// color pickers
		findViewById(R.id.color_picker3).setOnClickListener(
				new ColorPickerClickListener(this));

		findViewById(R.id.color_picker2).setOnClickListener(
				new TextStyleClickListener(this));

		findViewById(R.id.color_picker1).setOnClickListener(
				new ColorDialogClickListener(this));

		// horizontal color grids
		HorizontalListView colorGrid3 = (HorizontalListView) findViewById(R.id.color_listview3);
		ColorSwatchAdapter colorAdapter3 = new ColorSwatchAdapter(this, colors);
		colorGrid3.setAdapter(colorAdapter3);
		colorGrid3.setOnItemClickListener(new ColorSelectListener(this,
				colorAdapter3));

		HorizontalListView colorGrid2 = (HorizontalListView) findViewById(R.id.color_listview2);
		ColorSwatchAdapter colorAdapter2 = new ColorSwatchAdapter(this, colors);
		colorGrid2.setAdapter(colorAdapter2);
		colorGrid2.setOnItemClickListener(new TextColorSelectMode2Listener(this,
				colorAdapter2));

		HorizontalListView colorGrid1 = (HorizontalListView) findViewById(R.id.color_listview1);
		ColorSwatchAdapter colorAdapter1 = new ColorSwatchAdapter(this, colors);
		colorGrid1.setAdapter(colorAdapter1);
		colorGrid1.setOnItemClickListener(new TextColorSelectMode1Listener(this,
				colorAdapter1));
		/********************/

		// for text
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// for footer tab
		keyboardTabLayout.setOnClickListener(this);
		fontTabLayout.setOnClickListener(this);
		colorTabLayout.setOnClickListener(this);
		shadowTabLayout.setOnClickListener(this);
		bgTabLayout.setOnClickListener(this);

		alphaSeekBar.setOnSeekBarChangeListener(this);
		shadowSeekBar.setOnSeekBarChangeListener(this);
		bgAlphaSeekBar.setOnSeekBarChangeListener(this);

		// The seek bar listeners are already attached, so if this changes the progress,
		// onProgressChanged draws a radius 5 shadow in the default color, because shadowColorHex
		// is still empty. The alpha progress set earlier ran before any listener existed, so it
		// did not touch editText.
		shadowSeekBar.setProgress(5);

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, 0);

		// Deferred with post so it runs after onCreate returns and the first layout pass has given
		// editText a width and height, which the tiled background bitmap needs.
		bgPreview.post(new Runnable() {

			@Override
			public void run() {
				// restore settings passed by the caller
				extras = getIntent().getExtras();
				if (extras != null) {
					text = extras.getString("text", "");
					fontName = extras.getString("fontName", "");
					textColor = extras.getInt("tColor",
							Color.parseColor(colors[1]));
					textAlpha = extras.getInt("tAlpha", 100);
					shadowColor = extras.getInt("shadowColor",
							Color.parseColor(colors[2]));
					shadowProgress = extras.getInt("shadowProg", 5);
					bgDrawable = extras.getString("bgDrawable", "0");
					bgColor = extras.getInt("bgColor", 0);
					bgAlpha = extras.getInt("bgAlpha", 255);

					editText.setText(text);
					// Setting the progress routes through onProgressChanged, which applies the
					// alpha to editText.
					alphaSeekBar.setProgress(textAlpha);
					// This briefly draws the shadow in the default color. applyColor mode 2, two
					// lines below, then redraws it with the restored color, reading this same
					// progress as the radius.
					shadowSeekBar.setProgress(shadowProgress);
					try {
						// Both calls come after the seek bar updates. Mode 2 reads shadowSeekBar
						// for the radius, so reversing the order would draw the shadow with the
						// old radius.
						applyColor(textColor, 1);
						applyColor(shadowColor, 2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// set background drawable
					if (!bgDrawable.equals("0")) {
						// The stored resource name is resolved back to an id, and the tile is
						// sized to editText's current width and height.
						bgPreview.setImageBitmap(ImageUtils.createTiledBitmap(
								QuoreText.this,
								getResources().getIdentifier(bgDrawable, "drawable", getPackageName()),
								editText.getWidth(),
								editText.getHeight()));
						bgPreview.setVisibility(View.VISIBLE);
						bgPreview.postInvalidate();
						bgPreview.requestLayout();
					}

					// set background color
					if (bgColor != 0) {
						bgPreview.setBackgroundColor(bgColor);
						bgPreview.setVisibility(View.VISIBLE);
					}

					// Applied through onProgressChanged, for example 128 becomes view alpha
					// 128/255, about 0.5.
					bgAlphaSeekBar.setProgress(bgAlpha);
					// set font style for text editor
					try {
						// A restored font name that is not a valid asset leaves the current
						// typeface in place.
						editText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
					} catch (Exception e) {
						// missing or invalid font asset is ignored
					}
				}

				// Runs whether or not extras existed. performClick goes through onClick's keyboard
				// case, which highlights that tab and requests the keyboard.
				keyboardTabLayout.performClick();
				inputMethodManager.showSoftInput(editText, 0);
			}
		});

		((TextView) findViewById(R.id.headertext)).setTypeface(headerTypeface);
	}

	@Override
	public void onClick(View v) {
		// The four panel tabs each show one panel, hide the other three and the keyboard, and
		// reveal belowLayout. The keyboard tab only changes the highlight and shows the keyboard.
		switch (v.getId()) {
		case R.id.btn_back:
			inputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
			finish();
			break;

		case R.id.btn_ok:
			// Text that is only whitespace counts as empty: the screen stays open, shows a warning
			// toast and returns no result.
			if (editText.getText().toString().trim().length() > 0) {
				inputMethodManager.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
				Intent returningIntent = new Intent();
				if (extras == null) {
					extras = new Bundle();
				}

				/*** pass parameters back to the caller ***/
				// text
				text = editText.getText().toString().trim().replace("\n", " ");
				extras.putString("text", text);
				extras.putString("fontName", fontName);
				Log.d("===",fontName);

				// foreground color
				extras.putInt("tColor", textColor);
				// The alpha is read from the seek bar rather than from textAlpha, because
				// textAlpha only holds the restored value and is never updated by dragging.
				extras.putInt("tAlpha", alphaSeekBar.getProgress());

				// shadow color & progress
				extras.putInt("shadowColor", shadowColor);
				extras.putInt("shadowProg", shadowSeekBar.getProgress());

				// bg color
				extras.putString("bgDrawable", bgDrawable);
				extras.putInt("bgColor", bgColor);
				extras.putInt("bgAlpha", bgAlphaSeekBar.getProgress());
				/**************************************/

				// also put all extras to return intent
				returningIntent.putExtras(extras);

				// Only this path sets RESULT_OK. Back simply finishes without setting a result.
				setResult(Activity.RESULT_OK, returningIntent);
				finish();
			} else {
				// text is empty
				Toast.makeText(QuoreText.this,
						getResources().getString(R.string.warn_text),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.lay_txtfont:
			selectTab(v.getId());
			lastClickedView = v;
			
			fontLayout.setVisibility(View.VISIBLE);
			colorLayout.setVisibility(View.GONE);
			shadowLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.GONE);

			belowLayout.setVisibility(View.VISIBLE);
			
			// hide keyboard
			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			break;

		case R.id.lay_txtcolor:
			selectTab(v.getId());
			lastClickedView = v;
			
			fontLayout.setVisibility(View.GONE);
			colorLayout.setVisibility(View.VISIBLE);
			shadowLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.GONE);

			belowLayout.setVisibility(View.VISIBLE);

			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			break;

		case R.id.lay_txtshadow:
			selectTab(v.getId());
			lastClickedView = v;
			
			fontLayout.setVisibility(View.GONE);
			colorLayout.setVisibility(View.GONE);
			shadowLayout.setVisibility(View.VISIBLE);
			bgLayout.setVisibility(View.GONE);

			belowLayout.setVisibility(View.VISIBLE);

			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			break;

		case R.id.lay_txtbg:
			selectTab(v.getId());
			lastClickedView = v;
			
			fontLayout.setVisibility(View.GONE);
			colorLayout.setVisibility(View.GONE);
			shadowLayout.setVisibility(View.GONE);
			bgLayout.setVisibility(View.VISIBLE);

			belowLayout.setVisibility(View.VISIBLE);

			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			break;

		// The option panels and belowLayout are left as they are; only the highlight moves and the
		// keyboard is requested.
		case R.id.laykeyboard:
			selectTab(v.getId());

			inputMethodManager.showSoftInput(editText, 0);
			break;

		// Resetting both sentinels means OK reports no background image and no color. The
		// background alpha seek bar keeps its value.
		case R.id.txt_bg_none:
			bgPreview.setVisibility(View.GONE);

			bgDrawable = "0";
			bgColor = 0;
			break;
		}
	}

	/** change tab with selected one */
	public void selectTab(int tabId) {
		// make all inactive first
		keyboardTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
				R.drawable.ic_kb_inact);
		fontTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
				R.drawable.text_inactive);
		colorTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
				R.drawable.ic_tcolor_inact);
		shadowTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
				R.drawable.ic_tshadow_inact);
		bgTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
				R.drawable.ic_tbg_inact);

		// make selected view active
		if (tabId == R.id.laykeyboard)
			keyboardTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
					R.drawable.ic_kb_act);
		if (tabId == R.id.lay_txtfont)
			fontTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
					R.drawable.text_active);
		if (tabId == R.id.lay_txtcolor)
			colorTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
					R.drawable.ic_tcolor_act);
		if (tabId == R.id.lay_txtshadow)
			shadowTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
					R.drawable.ic_tshadow_act);
		if (tabId == R.id.lay_txtbg)
			bgTabLayout.getChildAt(DEFAULT_INDEX).setBackgroundResource(
					R.drawable.ic_tbg_act);
	}

	/** listen text alpha, shadow size & background alpha changes */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Overwritten by whichever seek bar changed last, not only the text alpha bar.
		alphaProgress = progress;

		switch (seekBar.getId()) {
		case R.id.seekBar1: // alpha
			// change text alpha on editText
			editText.setAlpha((float) seekBar.getProgress() / seekBar.getMax());

			break;
		case R.id.seekBar2: // text shadow
			// change text shadow size on editText

			if (shadowColorHex.equals("")) {
				// No shadow color has been chosen yet, so the default shadowColor is shown.
				editText.setShadowLayer(progress, 0f, 0f, Color.parseColor("#fdab52"));
			} else {
				editText.setShadowLayer(progress, 0f, 0f, shadowColor);
			}
			break;
		// Assumes seekBar3 runs from 0 to 255, so its top value means fully opaque.
		case R.id.seekBar3: // bg
			// here we divide by 255 because images alpha ends in 255, alpha = 1.
			// for example alpha is 128 divide by 255 is equal 0.5;
			bgPreview.setAlpha(progress / 255f);

			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Mode 1 sets the text color and mode 2 sets the shadow color; any other mode is ignored. Each
	 * mode stores both the int and its hex form, where Integer.toHexString gives ARGB digits
	 * without '#', for example 0xFF4149B6 becomes "ff4149b6".
	 */
	public final void applyColor(int color, int mode) {
		switch (mode) {
		case 1: // text color
			try {
				textColor = color;
				textColorHex = Integer.toHexString(color);
				editText.setTextColor(color);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 2: // shadow color
			try {
				shadowColor = color;

				// Reuses the current seek bar radius, so changing the color does not reset the
				// shadow size.
				int shadowRadius = shadowSeekBar.getProgress();
				// shadowColorHex stays empty until this runs, which selects the default shadow color
				// in onProgressChanged.
				shadowColorHex = Integer.toHexString(color);
				editText.setShadowLayer(shadowRadius, 0, 0,
						color);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}
}
