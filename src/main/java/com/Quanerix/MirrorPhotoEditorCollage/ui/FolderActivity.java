/*
 * Lists the images and videos the app saved in fixed external-storage folders as two switchable
 * thumbnail grids, newest first, and lets the user open one in ShareActivity or delete it.
 * LoadMediaTask scans the folders on a worker thread into imageUris and videoUris, then builds a
 * new FolderAdapter over each list on the main thread. Deletion takes one of two routes by API
 * level. Before Android 11 a confirm dialog deletes the file directly; from Android 11 a
 * MediaStore delete request goes to the system, and the answer arrives in onActivityResult. On
 * success, either route clears both lists and starts a full rescan. onCreate also attaches a
 * banner ad and starts loading an interstitial.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FolderActivity extends Activity {
    /**
     * Reassigned by each FolderAdapter constructor, and both adapters are built with this
     * activity. Inflation, dp conversion and the delete dialog all read it.
     */
    Context context;
    FolderAdapter imageAdapter;
    GridView imageGrid;
    FolderAdapter videoAdapter;
    GridView videoGrid;
    /**
     * Refers to the latest scan. Starting another scan does not stop one that is still running.
     */
    private LoadMediaTask loadTask;
    /**
     * Null until onCreate finds the view, which is why LoadMediaTask checks it before use.
     */
    private ProgressBar progressBar = null;


    /**
     * Holds the banner AdView added in onCreate. Its visibility follows updateAdVisibility.
     */
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    @BindView(R.id.txt_NoImage)
    TextView txt_NoImage;

    @BindView(R.id.btn_Image)
    RelativeLayout btn_Image;
    @BindView(R.id.btn_Video)
    RelativeLayout btn_Video;

    @BindView(R.id.txtImage)
    TextView txtImage;
    @BindView(R.id.txtVideo)
    TextView txtVideo;


    /**
     * Each LoadMediaTask run replaces these lists. Every adapter keeps the list it was built with.
     * They start empty, so a tab tapped before the first scan ends finds nothing to show.
     */
    private ArrayList<Uri> videoUris = new ArrayList<>();
    private ArrayList<Uri> imageUris = new ArrayList<>();
    AdView adView;

    /**
     * Set on a successful load. Cleared on a failed load, on dismissal and on a failed show.
     */
    private InterstitialAd interstitialAd;
    ImageView backButton;

    /**
     * Chooses the folders and extensions to scan, whether the play badge shows, and which list a
     * click or a delete reads.
     */
    enum MediaType { IMAGE, VIDEO }
    /**
     * Saved before a system delete request so onActivityResult can tell which kind of file was
     * asked for.
     */
    MediaType pendingType;


    /**
     * Tries up to three deletions of the file at the uri's path: a plain delete, then a delete via
     * the canonical path if the file is still there, then Context.deleteFile with the bare name,
     * which looks only in the app's private files directory. The method returns the result of the
     * last attempt made. An exception shows the error toast and returns whatever ok held when it
     * was thrown.
     */
    private boolean deleteMediaFile(Uri uri) {
        boolean ok = false;
        try {
            // Uris here are built by Uri.fromFile in scanDir, so getPath yields the filesystem
            // path.
            File file = new File(uri.getPath());
            ok = file.delete();

            if (file.exists()) {
                try {
                    ok = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    ok = getApplicationContext().deleteFile(file.getName());
                }
            }

            // notify media store
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
        }
        return ok;
    }


    /**
     * Results are keyed by lastModified; a file whose timestamp is taken goes a millisecond
     * earlier, so files that share one are all kept. Videos come from two folders, images from one.
     */
    private ArrayList<Uri> getMediaUris(MediaType type) {
        ArrayList<Uri> out = new ArrayList<>();
        HashMap<Long, Uri> map = new HashMap<>();

        String[] allowedExt;
        File firstDir;
        File secondDir;

        // Extensions are compared as exact-case suffixes, so 'a.Jpg' or 'b.Mp4' is left out.
        if (type == MediaType.VIDEO) {
            allowedExt = new String[]{".mp4", ".MP4"};
            firstDir  = new File(Environment.getExternalStorageDirectory().getPath(), "VideoMirror");
            secondDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoMirror");
        } else {
            allowedExt = new String[]{".JPG", ".JPEG", ".jpg", ".jpeg"};
            firstDir  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoMirror/Images");
            secondDir = null;
        }

        // A missing folder adds nothing, so the result can be empty without any error.
        scanDir(firstDir, allowedExt, map);
        if (secondDir != null) scanDir(secondDir, allowedExt, map);

        // sort by lastModified, newest first
        List<Long> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        for (int i = keys.size() - 1; i >= 0; i--) {
            out.add(map.get(keys.get(i)));
        }
        return out;
    }

    /**
     * Adds each regular file directly inside dir, not in its subfolders, whose path ends in one of
     * allowedExt. The break stops a file from being added twice. A null or non-directory dir, or
     * listFiles returning null, adds nothing.
     */
    private void scanDir(File dir, String[] allowedExt, HashMap<Long, Uri> map) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return;
        for (File f : files) {
            if (f.isDirectory()) continue;
            final String abs = f.getAbsolutePath();
            for (String ext : allowedExt) {
                if (abs.endsWith(ext)) {
                    // A taken key steps down until it is free. Three files stamped 500 get keys
                    // 500, 499 and 498 in listing order, and they keep that order after the
                    // newest-first sort.
                    long key = f.lastModified();
                    while (map.containsKey(key)) key--;
                    map.put(key, Uri.fromFile(f));
                    break;
                }
            }
        }
    }

    /**
     * Returns the MediaStore images content uri for the file. It looks up the row whose DATA
     * column equals the absolute path and appends that row's _ID to EXTERNAL_CONTENT_URI. With no
     * matching row, it inserts one for a file that exists and returns the inserted uri; a missing
     * file gives null. requestDelete needs this because MediaStore.createDeleteRequest works on
     * MediaStore item uris, not file uris.
     */
    public static Uri getImageMediaUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
                            + id);

        }
        // Reached when the query returned no row or no cursor. The found case has already closed
        // its cursor.
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }


    /**
     * Does the same lookup and insert as getImageMediaUri, against the video table.
     */
    public static Uri getVideoMediaUri(Context context, File mediaFile) {
        String path = mediaFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ""
                            + id);

        }
        if (cursor != null) {
            cursor.close();
        }
        if (mediaFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Binds one grid of thumbnails for a single MediaType to the list it was built with. A cell
     * click opens ShareActivity, and the cell's delete icon starts deletion of that position.
     */
    public class FolderAdapter extends BaseAdapter {

        MediaType mediaType;
        BitmapFactory.Options options;
        ArrayList<Uri> uris;

        public FolderAdapter(Context c, ArrayList<Uri> uris, MediaType mediaType) {
            this.uris = uris;
            this.mediaType = mediaType;
            // Writes the activity's context field, not a field of the adapter.
            context = c;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just the position. The click handlers read paths from the activity's
            // lists instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled cells are reused and only re-bound below.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.inflate, parent, false);
            }

            ImageView mImage = view.findViewById(R.id.slide);

            ImageView mImagePlay = view.findViewById(R.id.imgPlay);
            // Each grid has its own single-type adapter, so a recycled cell keeps its type and the
            // badge only ever needs switching on.
            if (mediaType == MediaType.VIDEO) {
                mImagePlay.setVisibility(View.VISIBLE);
            }

            // Glide loads the file uri at 200dp square and keeps both the original and the resized
            // image in its disk cache.
            Glide.with(FolderActivity.this).load(uris.get(position).toString())
                    .apply(new RequestOptions()
                                    .override(AppUtils.dpToPx(context, 200.0F), AppUtils.dpToPx(context, 200.0F))
                                    .placeholder(R.drawable.ic_placeholder)
                                    .error(R.drawable.ic_error)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mImage);

            RelativeLayout Layout_item = view.findViewById(R.id.layout_item);
            final ImageView mImageDele = view.findViewById(R.id.delete);

            Layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        Intent intent = new Intent(FolderActivity.this, ShareActivity.class);

                        if (mediaType == MediaType.VIDEO) {
                            // getPositionForView finds the grid cell that holds the clicked view.
                            // The path is then read from the activity's current videoUris, not
                            // from this adapter's list.
                            int pos = videoGrid.getPositionForView((View) view.getParent());
                            // ShareActivity receives the filesystem path under 'filenew' and the
                            // kind of file under 'isVideo'.
                            intent.putExtra("filenew", videoUris.get(pos).getPath());
                            intent.putExtra("isVideo", true);
                        } else {
                            int pos = imageGrid.getPositionForView((View) view.getParent());
                            intent.putExtra("filenew", imageUris.get(pos).getPath());
                            intent.putExtra("isVideo", false);
                        }

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mImageDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From Android 11, deletion goes through the system consent dialog and ends in
                    // onActivityResult; before that, the app's own dialog deletes the file
                    // directly. position is the one this cell was last bound with, because the
                    // listener is replaced on each bind.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        pendingType = mediaType;
                        requestDelete(position, mediaType);
                    } else {
                        showDeleteConfirm(context, getString(R.string.doYouWantToDelete), position, mediaType);
                    }
                }
            });

            return view;
        }

    }


    /**
     * Returns at once when AppUtils.isPremium is true or canShowAds is false.
     */
    private void loadInterstitialAd() {
        if (AppUtils.isPremium(this)) {
            return;
        }

        if (AppUtils.getInstance().canShowAds(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.add_idntra), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // tried again a minute later, if this screen is still there
                            interstitialAd = null;
                            new Handler().postDelayed(() -> {
                                if (!isDestroyed()) loadInterstitialAd();
                            }, 60000);
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd iad) {
                            interstitialAd = iad;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // A click starts the next load while this ad stays assigned
                                    // until it is dismissed.
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A shown interstitial cannot be shown again, so it is dropped
                                    // and a new one is loaded.
                                    interstitialAd = null;
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show clears the ad without starting another load.
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {

                                }
                            });
                        }
                    });
        }
    }


    /**
     * Builds an OK/Cancel dialog. OK deletes the file at position in the list for type; when the
     * deletion reports success, it clears both lists and rescans both folders. A false result
     * leaves the lists and grids as they were. Cancel sits on the neutral button and only
     * dismisses the dialog.
     */
    public void showDeleteConfirm(Context mContext, String message, int position, MediaType type) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                boolean deleted;
                if (type == MediaType.VIDEO) {
                    deleted = deleteMediaFile(videoUris.get(position));
                    if (deleted) {
                        // The adapters hold these same list objects, so clearing them makes the
                        // adapters report zero items until onPostExecute builds new ones.
                        videoUris.clear();
                        imageUris.clear();
                        loadTask = new LoadMediaTask();
                        loadTask.execute("");
                    }
                } else {
                    deleted = deleteMediaFile(imageUris.get(position));
                    if (deleted) {
                        videoUris.clear();
                        imageUris.clear();
                        loadTask = new LoadMediaTask();
                        loadTask.execute("");
                    }
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Converts the chosen file to its MediaStore content uri and asks the system, through
     * createDeleteRequest, to show the delete consent dialog. The answer returns to
     * onActivityResult under request code 111. This method is only reached on Android 11 and
     * later, where pi is assigned.
     */
    private void requestDelete(int position, MediaType type) {
        ContentResolver resolver = getApplicationContext().getContentResolver();
        List<Uri> toDelete = new ArrayList<>();
        if (type == MediaType.VIDEO) {
            Uri mediaUri = getVideoMediaUri(this, new File(videoUris.get(position).getPath()));
            toDelete.add(mediaUri);
        } else {
            Uri mediaUri = getImageMediaUri(this, new File(imageUris.get(position).getPath()));
            toDelete.add(mediaUri);
        }
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pi = MediaStore.createDeleteRequest(resolver, toDelete);

        }
        try {
            // 111 is the code that onActivityResult matches. A send failure is only logged.
            startIntentSenderForResult(pi.getIntentSender(), 111, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // user approved deletion: rescan and update UI
            if (pendingType == MediaType.VIDEO) {

                // Both branches run the same rescan of both folders, so pendingType does not
                // change the outcome.
                videoUris.clear();
                imageUris.clear();
                loadTask = new LoadMediaTask();
                loadTask.execute("");
            } else {

                videoUris.clear();
                imageUris.clear();
                loadTask = new LoadMediaTask();
                loadTask.execute("");
            }
        }
    }

    /**
     * Shows one grid, hides the other and highlights the chosen label. The empty message here
     * follows only the chosen tab's list, unlike onPostExecute, which needs both lists empty.
     */
    @OnClick({R.id.btn_Image, R.id.btn_Video})
    protected void onClick(View view) {
        switch(view.getId())
        {
            case R.id.btn_Image:
                imageGrid.setVisibility(View.VISIBLE);
                videoGrid.setVisibility(View.GONE);
                txtImage.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                txtVideo.setTextColor(ContextCompat.getColor(this,R.color.white));
                if(imageUris.size() == 0){
                    txt_NoImage.setVisibility(View.VISIBLE);
                }else{
                    txt_NoImage.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_Video:
                imageGrid.setVisibility(View.GONE);
                videoGrid.setVisibility(View.VISIBLE);
                txtImage.setTextColor(ContextCompat.getColor(this,R.color.white));
                txtVideo.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
                if(videoUris.size() == 0){
                    txt_NoImage.setVisibility(View.VISIBLE);
                }else{
                    txt_NoImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        // bind must come after setContentView, because each bound view is required and a missing
        // id throws.
        ButterKnife.bind(this);
        imageGrid = findViewById(R.id.gridImage);
        videoGrid = findViewById(R.id.gridVideo);

        // The AdView is created in code and added to adContainerView before the banner load
        // starts.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AppUtils.getInstance().loadBannerAd(FolderActivity.this, adView);

        updateAdVisibility(true);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.progressBar = findViewById(R.id.progress_bar);
        // Hidden here. The scan's onPreExecute shows it, and onPostExecute hides it again.
        this.progressBar.setVisibility(View.GONE);

        this.loadTask = new LoadMediaTask();
        // The first scan and the first interstitial load both start from onCreate.
        this.loadTask.execute("");

        loadInterstitialAd();
    }


    /**
     * The container is VISIBLE only when show is true, ads are allowed and the user is not
     * premium. Every other case sets it to GONE.
     */
    public void updateAdVisibility(boolean show) {
        if(show && AppUtils.getInstance().canShowAds(this) && !AppUtils.isPremium(this)) {
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }



    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on a
     * worker thread and writes the list fields from there.
     */
    public class LoadMediaTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Images are scanned before videos, so if the image scan throws, videos are not
            // rescanned. If scanning throws, the fields keep their old values, which are empty
            // lists on the first run.
            try {
                imageUris = getMediaUris(MediaType.IMAGE);
                videoUris = getMediaUris(MediaType.VIDEO);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                // New adapters are built over the lists just assigned, so both grids show the new
                // scan.
                imageAdapter = new FolderAdapter(FolderActivity.this, imageUris, MediaType.IMAGE);
                imageGrid.setAdapter(imageAdapter);

                videoAdapter = new FolderAdapter(FolderActivity.this, videoUris, MediaType.VIDEO);
                videoGrid.setAdapter(videoAdapter);

                // Unlike the tab buttons, this check needs both lists empty. With 3 images and 0
                // videos the message stays hidden, even on the video tab.
                if (imageUris.size() == 0 && videoUris.size() == 0){
                    txt_NoImage.setVisibility(View.VISIBLE);
                } else {
                    txt_NoImage.setVisibility(View.GONE);
                }

            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }
}
