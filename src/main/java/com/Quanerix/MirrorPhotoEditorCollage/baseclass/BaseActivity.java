package com.Quanerix.MirrorPhotoEditorCollage.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.ui.CollageFragment;
import com.Quanerix.MirrorPhotoEditorCollage.ui.DoneFragment;
import com.Quanerix.MirrorPhotoEditorCollage.ui.HomeActivity;
import com.Quanerix.MirrorPhotoEditorCollage.ui.MirrorFragment;
import com.Quanerix.MirrorPhotoEditorCollage.ui.SuperEditFragment;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AdHelper;
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils;

/**
 * Host of the editor fragments. The fragments show or hide the action bar items through the
 * flags below; the items act on the fragment shown in R.id.fragmentContainer.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Which items onPrepareOptionsMenu shows. All are hidden until a fragment asks for them.
     */
    private boolean showSave, showHome, showShare, showOption;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_save).setVisible(showSave);
        menu.findItem(R.id.action_home).setVisible(showHome);
        menu.findItem(R.id.action_share).setVisible(showShare);
        menu.findItem(R.id.action_option).setVisible(showOption);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * showMenuDone, showSaveOption and setSaveButton all set the one save item.
     */
    public void showMenuDone(boolean show) {
        showSave = show;
        invalidateOptionsMenu();
    }

    public void showSaveOption(boolean show) {
        showMenuDone(show);
    }

    public void setSaveButton(boolean show) {
        showMenuDone(show);
    }

    public void showMenuHome(boolean show) {
        showHome = show;
        invalidateOptionsMenu();
    }

    public void showShareOption(boolean show) {
        showShare = show;
        invalidateOptionsMenu();
    }

    public void showMenuOption(boolean show) {
        showOption = show;
        invalidateOptionsMenu();
    }

    /**
     * The fragment shown in the container, or null when there is none.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getCurrentFragment();
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_save) {
            if (fragment instanceof MirrorFragment) {
                ((MirrorFragment) fragment).saveImage();
            } else if (fragment instanceof SuperEditFragment) {
                ((SuperEditFragment) fragment).saveImage();
            } else if (fragment instanceof CollageFragment) {
                ((CollageFragment) fragment).saveImage();
            }
            return true;
        } else if (id == R.id.action_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.action_share) {
            if (fragment instanceof DoneFragment) {
                ((DoneFragment) fragment).share();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The editors close their own panels first; other fragments get the default back.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MirrorFragment) {
            ((MirrorFragment) fragment).onBackPressed();
        } else if (fragment instanceof SuperEditFragment) {
            ((SuperEditFragment) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows className in the container in place of the current fragment. tag names the back stack
     * entry, so back returns to the fragment shown before.
     */
    public void replaceFragment(String className, String tag, Bundle bundle) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), className);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment, className)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Called by an editor after it saved a picture and started the next screen; a non-premium user
     * gets the interstitial over it.
     */
    public void onImageSaved() {
        if (!AppUtils.isPremium(this)) {
            AdHelper.getInstance(this).showAd();
        }
    }
}
