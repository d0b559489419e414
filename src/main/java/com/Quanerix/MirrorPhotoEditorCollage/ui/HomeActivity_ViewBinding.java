/*
 * Binds the three annotated HomeActivity fields by view id from the source view; ButterKnife's
 * required lookup fails if a view is missing or has another type.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;

public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
        target.tutorial = Utils.findRequiredViewAsType(source, R.id.tutorial, "field 'tutorial'", TextView.class);
        target.tvPrivacyOption = Utils.findRequiredViewAsType(source, R.id.tvPrivacyOption, "field 'tvPrivacyOption'", TextView.class);
    }

    /**
     * Leaves the fields set, so unbinding does not release the views.
     */
    @Override
    public void unbind() {
    }
}
