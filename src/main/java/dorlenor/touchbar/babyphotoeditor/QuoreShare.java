/*
 * Shows a saved image full screen in a zoomable view and offers ways to share it. onCreate reads
 * the launching intent's extras (the screen bounds of a thumbnail, the file path, an
 * opening-animation flag and a source tag), loads the file and wires every button. On first
 * creation on Lollipop and later, a pre-draw listener works out the scale and translation that map
 * the view onto the thumbnail's bounds and animates from there to full size. exitWithAnimation
 * reuses those stored values to shrink back before finishing. Sharing builds FileProvider content
 * URIs for either a general chooser or one app package checked to be installed.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.image.ImageUtils;

import java.io.File;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import dorlenor.touchbar.babyphotoeditor.crop.CreationActivity;

public class QuoreShare extends Activity implements OnClickListener {
    /**
     * Screen rectangle of the thumbnail the caller launched from, read from the "top", "left",
     * "width" and "height" extras; the opening and closing animations start from and end on it.
     */
    public int top;
    public int left;
    public int width;
    public int height;
    /**
     * Transform that maps the laid-out photo view onto the thumbnail rectangle. It is computed
     * once in the pre-draw listener and stays zero until then.
     */
    public int translateX;
    public int translateY;
    public float scaleX;
    public float scaleY;
    public String filePath;
    public View[] views = new View[3];
    public Button shareButton;
    public Button moreButton;
    public Button facebookButton;
    public Button instagramButton;
    public Button whatsappButton;
    /**
     * Source tag from the "from" extra; the value "CreatePicture", in any case, makes onCreate
     * show the saved-file notice.
     */
    public String fromSource = null;
    /**
     * Decides whether back presses play the reverse zoom before finishing. onCreate overwrites the
     * default with the "openingAnim" extra, and it is cleared if setting up the opening animation
     * throws.
     */
    public boolean animateOpening = true;
    public Typeface thinTypeface;
    public BroadcastReceiver removeWatermarkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    public Typeface fontTypeface;
    public SubsamplingScaleImageView photoView;
    public ImageButton homeButton;

    /**
     * Returns whether getPackageInfo finds the package. Only NameNotFoundException is turned into
     * false; any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(QuoreShare shareActivity, String packageName, Context context) {
        try {
           PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets up the screen in order: receiver, typefaces, views, extras, image, optional notice,
     * click handlers, then the opening animation hook.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        /**
         * Call function register remove watermark BroadcastReceiver.
         **/
        try {
            // Registration failure is only logged, so the screen still opens; onDestroy guards its
            // unregister call for the same case.
            registerReceiver(removeWatermarkReceiver,
                    new IntentFilter("Remove_Watermark"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        thinTypeface = Typeface.createFromAsset(getAssets(), "Aileron-Thin.otf");
        fontTypeface = Typeface.createFromAsset(getAssets(), "font11.ttf");

        photoView = findViewById(R.id.image);
        homeButton = findViewById(R.id.home);

        shareButton = findViewById(R.id.share);
        moreButton =  findViewById(R.id.more);


        facebookButton = findViewById(R.id.fb);
        instagramButton =  findViewById(R.id.insta);
        whatsappButton = findViewById(R.id.what);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            top = extras.getInt("top");
            left = extras.getInt("left");
            width = extras.getInt("width");
            height = extras.getInt("height");
            filePath = extras.getString("path");
            // Read with a default of false, so a caller that omits "openingAnim" gets no zoom-in
            // and a plain finish on back.
            animateOpening = getIntent().getBooleanExtra("openingAnim", false);
            fromSource = getIntent().getStringExtra("from");
        }
        TextView headerText = findViewById(R.id.headertext);

        Uri imageUri = Uri.fromFile(new File(filePath));
        if (imageUri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        photoView.setImage(ImageSource.uri(imageUri));

        // The notice tells the user where the image was saved. The "yes" button is hidden, so OK
        // or a cancel are the only ways to close it.
        if (fromSource != null) {
            if (fromSource.equalsIgnoreCase("CreatePicture")) {
                final Dialog noticeDialog = new Dialog(QuoreShare.this,
                        android.R.style.Theme_Translucent_NoTitleBar);
                noticeDialog.setContentView(R.layout.exitalert_dialog);
                noticeDialog.setCancelable(true);

                TextView titleText = (TextView) noticeDialog.findViewById(R.id.header_text);
                titleText.setTypeface(fontTypeface);
                TextView messageText = (TextView) noticeDialog.findViewById(R.id.msg);
                messageText.setTypeface(thinTypeface, Typeface.BOLD);
                TextView yes = (TextView) noticeDialog.findViewById(R.id.yes);
                yes.setTypeface(thinTypeface, Typeface.BOLD);
                TextView no = (TextView) noticeDialog.findViewById(R.id.no);
                no.setTypeface(thinTypeface, Typeface.BOLD);

                Resources resources = this.getResources();
                titleText.setText(resources.getString(R.string.save_img_title));
                messageText.setText(getString(R.string.saved) + " "
                        + filePath);
                no.setText(resources.getString(R.string.ok));
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();

                    }
                });
                noticeDialog.show();
            }
        }

        // Each of the three app buttons checks that its target package is installed. It shares
        // directly to that app or shows a toast naming the missing app.
        facebookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPackageInstalled(QuoreShare.this, "com.facebook.katana", QuoreShare.this)) {
                    QuoreShare.this.fbShare();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Facebook App", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPackageInstalled(QuoreShare.this, "com.instagram.android", QuoreShare.this)) {
                    QuoreShare.this.instaShare();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Instagram App", Toast.LENGTH_SHORT).show();
                }
            }
        });
        whatsappButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPackageInstalled(QuoreShare.this, "com.whatsapp", QuoreShare.this)) {
                    QuoreShare.this.whatsappShare();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Whatsapp App", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same logic as onBackPressed: reverse the zoom and finish at its end, or finish at once
        // when no opening animation was set up.
        findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animateOpening) {
                    exitWithAnimation(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        // CLEAR_TOP with SINGLE_TOP brings an existing QuoreMain in this task to the front and
        // removes the activities above it, instead of stacking a new copy.
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), QuoreMain.class);
                homeIntent
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                QuoreShare.this.startActivity(homeIntent);
                QuoreShare.this.finish();
            }
        });

        // The progress dialog is shown on the UI thread before the worker thread starts, so it is
        // always visible while the chooser intent is being built.
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = ProgressDialog.show(QuoreShare.this,
                        "",
                        ImageUtils.styleResourceText(QuoreShare.this, thinTypeface,
                                R.string.plzwait),
                        true
                );
                progressDialog.setCancelable(false);

                // The share intent is built and started off the UI thread. A failure shows a
                // toast, and the progress dialog is dismissed on both paths so it never stays
                // stuck, since it cannot be cancelled.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            // The authority string must match the FileProvider declared for this
                            // app. Otherwise getUriForFile throws, and this catch shows a toast.
                            Uri uri = FileProvider.getUriForFile(QuoreShare.this, "dorlenor.touchbar.babyphotoeditor.provider", new File(filePath));
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_SUBJECT,
                                    getResources().getString(R.string.app_name));
                            // The text reads sharetext, a space, the app name, ". ", sharetext1, a
                            // blank line, then a store link built from this app's own package
                            // name.
                            share.putExtra(Intent.EXTRA_TEXT,
                                    getResources().getString(R.string.sharetext)
                                            + " "
                                            + getResources().getString(
                                            R.string.app_name)
                                            + ". "
                                            + getResources().getString(
                                            R.string.sharetext1)
                                            + "\n\n"
                                            + "https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                            share.putExtra(Intent.EXTRA_STREAM, uri);

                            startActivity(Intent.createChooser(
                                    share,
                                    QuoreShare.this
                                            .getString(R.string.shareusing)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(QuoreShare.this, R.string.share_err,
                                    Toast.LENGTH_SHORT).show());
                        }

                        progressDialog.dismiss();
                    }
                }).start();

                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Opens the developer's store page as a plain web URL, with the developer id taken from
        // the moreapp string resource. ActivityNotFoundException, thrown when no app handles the
        // URL, turns into a long toast.
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + getString(R.string.moreapp))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(
                            QuoreShare.this,
                            "you_don_t_have_google_play_installed_or_internet_connection",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs only on first creation, so a recreated activity (for example after rotation) does
        // not replay the zoom-in.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && savedInstanceState == null) {
            try {
                photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener makes this run exactly once. By now the view is
                        // laid out, so getWidth, getHeight and the screen location are real
                        // values.
                        photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int locationOnScreen[] = new int[2];
                        photoView.getLocationOnScreen(locationOnScreen);
                        // Example: a thumbnail at left 100, top 400, 200 by 300, with the view at
                        // (0, 200) and 1000 by 1500, gives translateX 100, translateY 200, scaleX
                        // 0.2 and scaleY 0.2.
                        translateX = left - locationOnScreen[0];
                        translateY = top - locationOnScreen[1];
                        scaleX = (float) width / photoView.getWidth();
                        scaleY = (float) height / photoView.getHeight();

                        if (animateOpening) {
                            // A pivot at the top-left corner makes the scale shrink toward that
                            // corner. The translation then lands it exactly on the thumbnail's
                            // corner, which the math above assumes.
                            photoView.setPivotX(0);
                            photoView.setPivotY(0);
                            photoView.setScaleX(scaleX);
                            photoView.setScaleY(scaleY);
                            photoView.setTranslationX(translateX);
                            photoView.setTranslationY(translateY);

                            // Eases back to the identity transform over 300 ms. A
                            // ViewPropertyAnimator starts on its own at the next frame, so no
                            // explicit start call is needed.
                            photoView.animate().setDuration(300).scaleX(1).scaleY(1).translationX(0).translationY(0).setInterpolator(new DecelerateInterpolator());


                            ObjectAnimator colorFade = ObjectAnimator.ofInt(null, "alpha", 0, 255);
                            colorFade.setDuration(300);
                            try {
                                colorFade.start();
                            } catch (Exception e) {
                                // If starting this throws, the reverse animation is turned off, so
                                // back presses finish directly.
                                animateOpening = false;

                            }
                        }
                        // Returning true lets this first frame draw with the thumbnail-sized
                        // transform already applied, so the view never flashes at full size.
                        return true;
                    }
                });
            } catch (Exception e) {
                // Any failure while attaching the listener also disables the reverse animation
                // used on back.
                animateOpening = false;
            }


        }

        // Opens the album screen on top of this one without finishing it, so back returns here.
        final TextView albumButton = findViewById(R.id.album_btn);
        albumButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                QuoreShare.this.startActivity(new Intent(QuoreShare.this, CreationActivity.class));

            }
        });
    }
    /**
     * Mirrors the opening animation. It scales and moves the view back onto the stored thumbnail
     * rectangle with an accelerating curve and runs the runnable when it ends. The transform
     * relies on the zero pivot set in onPreDraw. Below Lollipop it finishes at once and the
     * runnable is not run.
     */
    public void exitWithAnimation(final Runnable runnable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            photoView.animate().setDuration(300).scaleX(scaleX).scaleY(scaleY).translationX(translateX).translationY(translateY)
                    .setInterpolator(new AccelerateInterpolator()).withEndAction(runnable);
            ObjectAnimator colorFade = ObjectAnimator.ofInt(null, "alpha", 0);
            colorFade.setDuration(300);
            colorFade.start();
        } else {
            finish();
        }
    }
    /**
     * The explicit package limits the chooser to the Facebook app. The read-grant flag lets that
     * app open the content URI. getUriForFile throws if the path lies outside the provider's
     * roots, and nothing here catches it, unlike the share button's thread.
     */
    protected void fbShare() {
        /* sending an image with intent */
        Uri uri = FileProvider.getUriForFile(QuoreShare.this, "dorlenor.touchbar.babyphotoeditor.provider", new File(filePath));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("com.facebook.katana");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(sendIntent, "Share image File"));
    }

    /**
     * Same intent as fbShare, aimed at the Instagram package.
     */
    protected void instaShare() {
        Uri uri = FileProvider.getUriForFile(QuoreShare.this, "dorlenor.touchbar.babyphotoeditor.provider", new File(filePath));
        /* sending an image with intent */
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("com.instagram.android");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share image File"));

    }

    /**
     * Same intent as fbShare, aimed at the WhatsApp package.
     */
    protected void whatsappShare() {
        /* sending an image with intent */
        Uri uri = FileProvider.getUriForFile(QuoreShare.this, "dorlenor.touchbar.babyphotoeditor.provider", new File(filePath));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(sendIntent, "Share image File"));


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2299) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * With the opening animation active, the activity finishes only after the reverse zoom
     * completes. Otherwise the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (animateOpening) {
            exitWithAnimation(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * when registration in onCreate failed. The catch keeps destruction going in that case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * Call unregisterReceiver for BroadcastReceiver.
         **/
        try {
            unregisterReceiver(removeWatermarkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();



    }


}
