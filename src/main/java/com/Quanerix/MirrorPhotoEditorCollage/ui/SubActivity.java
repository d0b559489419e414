package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * Hosts one fragment: the intent action is the fragment's class name and the intent extras are its
 * arguments.
 */
public class SubActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.sub_container);
        setContentView(container);
        // A restored activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getAction());
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.sub_container, fragment).commit();
        }
    }
}
