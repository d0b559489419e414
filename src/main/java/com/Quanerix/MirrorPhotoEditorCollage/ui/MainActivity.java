package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.baseclass.BaseActivity;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Hosts the editor chosen on Home. The "action" extra picks it (MIRROR, SPIRAL or COLLAGE) and
 * "extra_result_selection" holds the picked photos.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request code of the photo picker started from Home.
     */
    public static final int REQUEST_CODE_PICK = 1001;

    RelativeLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adContainerView = findViewById(R.id.adContainerView);

        // The editor is the first back stack entry, so the activity closes once back (through the
        // editor's own back handling) empties the stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        if (savedInstanceState != null) {
            return;
        }

        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("extra_result_selection");
        String action = getIntent().getStringExtra("action");
        Fragment fragment;
        Bundle bundle = new Bundle();
        if ("SPIRAL".equals(action)) {
            fragment = new SuperEditFragment();
            bundle.putParcelable("source", uris.get(0));
            bundle.putBoolean("Spiral", true);
        } else if ("COLLAGE".equals(action)) {
            fragment = new CollageFragment();
            bundle = CollageFragment.getBundle(uris);
        } else {
            fragment = new MirrorFragment();
            bundle.putStringArrayList("SELECTED_IMAGE", toPaths(uris));
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment, action)
                .addToBackStack(action)
                .commit();
    }

    /**
     * MirrorFragment decodes from a file path. File Uris give their path; content Uris are copied
     * into the cache folder first. A Uri that can't be read is left out.
     */
    private ArrayList<String> toPaths(ArrayList<Uri> uris) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            File file = new File(getCacheDir(), "picked_" + i + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    /**
     * A non-premium user gets a new banner at the bottom; for anyone else the container is hidden.
     */
    public void showAdView() {
        if (!AppUtils.isPremium(this)) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.add_id));
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            AppUtils.getInstance().loadBannerAd(this, adView);
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }
}
