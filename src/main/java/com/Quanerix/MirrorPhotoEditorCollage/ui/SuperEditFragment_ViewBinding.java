/*
 * Connects a SuperEditFragment to its inflated layout and sends taps on ten buttons to the
 * fragment. The constructor writes fifty views into the fragment's fields. For each button it also
 * installs a listener that hands the tapped view to the fragment's click handler. All ten buttons
 * are kept in this binding's own fields, and eight of them have no field on the fragment at all.
 * unbind nulls the fifty fields and detaches the ten listeners, after which the fragment sees null
 * in every bound field.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.component.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.StickerView;

/**
 * ButterKnife binding for SuperEditFragment. Every view is required, so a missing id or a wrong
 * view type makes the constructor throw. The tool buttons go to the fragment's onClick, which is
 * internal in Kotlin and so compiled under the module-qualified name onClick$MirrorPhotoEditorCollage
 * (the Kotlin module is the Maven artifactId).
 */
public class SuperEditFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The listeners capture the constructor's final parameter rather
     * than this field, so clearing it alone does not stop a click from reaching the fragment.
     */
    private SuperEditFragment target;

    /**
     * Each button that got a listener, kept so unbind can set its listener back to null. For eight
     * of these ids, this is the only reference the binding keeps.
     */
    private View icBackStickerView;
    private View ivCancelView;
    private View ivTextCancelView;
    private View ivFillView;
    private View ivHflipView;
    private View ivInsideView;
    private View ivRotatelView;
    private View ivRotaterView;
    private View ivTextDoneView;
    private View ivVflipView;

    /**
     * target is final because each anonymous listener below captures it.
     */
    public SuperEditFragment_ViewBinding(final SuperEditFragment target, View source) {
        // Set first, so a finished binding can always reach the fragment from unbind.
        this.target = target;

        // Reused for each button: it is found untyped first, then cast only when the fragment also
        // has a field for it.
        View view;
        // Each lookup throws IllegalStateException naming the quoted field if source lacks the id
        // or the view isn't of the given class. Fields typed ViewGroup accept any layout subclass.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.iv_original = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'iv_original'", ImageView.class);
        target.flblurimages = Utils.findRequiredViewAsType(source, R.id.flblurimages, "field 'flblurimages'", ViewGroup.class);
        target.llsquareblur = Utils.findRequiredViewAsType(source, R.id.llsquareblur, "field 'llsquareblur'", ViewGroup.class);
        target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.rvBgList = Utils.findRequiredViewAsType(source, R.id.rvBgList, "field 'rvBgList'", RecyclerView.class);
        target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
        target.rvSpiral = Utils.findRequiredViewAsType(source, R.id.rvSpiral, "field 'rvSpiral'", RecyclerView.class);
        target.rvtopFrame = Utils.findRequiredViewAsType(source, R.id.rvtopFrame, "field 'rvtopFrame'", RecyclerView.class);
        target.rvSketchModes = Utils.findRequiredViewAsType(source, R.id.rvSketchModes, "field 'rvSketchModes'", RecyclerView.class);
        target.rv_sticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'rv_sticker'", RecyclerView.class);
        target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rvRatio, "field 'rvRatio'", RecyclerView.class);
        target.rv_sketchColor = Utils.findRequiredViewAsType(source, R.id.rv_sketchColor, "field 'rv_sketchColor'", RecyclerView.class);
        // StartPointSeekBar is the project's own class, so the layout must use it, not a plain
        // SeekBar, for these five ids.
        target.sb_blur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'sb_blur'", StartPointSeekBar.class);
        target.sb_squareCount = Utils.findRequiredViewAsType(source, R.id.sb_squareCount, "field 'sb_squareCount'", StartPointSeekBar.class);
        target.sb_blurness = Utils.findRequiredViewAsType(source, R.id.sb_blurness, "field 'sb_blurness'", StartPointSeekBar.class);
        target.sb_sketchline = Utils.findRequiredViewAsType(source, R.id.sb_sketchline, "field 'sb_sketchline'", StartPointSeekBar.class);
        target.sb_text_opacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sb_text_opacity'", StartPointSeekBar.class);
        target.tv_bgtitle = Utils.findRequiredViewAsType(source, R.id.tv_bgtitle, "field 'tv_bgtitle'", TextView.class);
        target.iv_bk_spiral = Utils.findRequiredViewAsType(source, R.id.iv_bk_spiral, "field 'iv_bk_spiral'", ImageView.class);
        target.iv_frnt_spiral = Utils.findRequiredViewAsType(source, R.id.iv_frnt_spiral, "field 'iv_frnt_spiral'", ImageView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
        target.ivBg1 = Utils.findRequiredViewAsType(source, R.id.ivBg1, "field 'ivBg1'", ImageView.class);
        target.ivBg2 = Utils.findRequiredViewAsType(source, R.id.ivBg2, "field 'ivBg2'", ImageView.class);
        target.ivBg3 = Utils.findRequiredViewAsType(source, R.id.ivBg3, "field 'ivBg3'", ImageView.class);
        target.ivBg4 = Utils.findRequiredViewAsType(source, R.id.ivBg4, "field 'ivBg4'", ImageView.class);
        target.iv_sketchy = Utils.findRequiredViewAsType(source, R.id.iv_sketchy, "field 'iv_sketchy'", ImageView.class);
        target.bg_sub_tools = Utils.findRequiredViewAsType(source, R.id.bg_sub_tools, "field 'bg_sub_tools'", ViewGroup.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.mainToolbar, "field 'mainToolbar'", ViewGroup.class);
        target.tlTextTools = Utils.findRequiredViewAsType(source, R.id.tlTextTools, "field 'tlTextTools'", TabLayout.class);
        target.text_sticker = Utils.findRequiredViewAsType(source, R.id.text_sticker, "field 'text_sticker'", ViewGroup.class);
        target.view_sticker = Utils.findRequiredViewAsType(source, R.id.view_sticker, "field 'view_sticker'", ViewGroup.class);
        target.tools = Utils.findRequiredViewAsType(source, R.id.tools, "field 'tools'", ViewGroup.class);
        target.ivtopFrame = Utils.findRequiredViewAsType(source, R.id.ivtopFrame, "field 'ivtopFrame'", ImageView.class);
        target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", RelativeLayout.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", ViewGroup.class);
        // The description names both the field and the method, so a missing id reports both uses.
        // castView then checks the type as a separate step.
        view = Utils.findRequiredView(source, R.id.iv_text_cancel, "field 'iv_text_cancel' and method 'onClick'");
        target.iv_text_cancel = Utils.castView(view, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
        // Stored before the listener is set, so unbind can reach this view even though it nulls
        // the fragment's field for it first.
        ivTextCancelView = view;
        // DebouncingOnClickListener keeps one flag shared by all its instances. A click disables
        // every instance until a task posted through the view runs, so two buttons tapped in the
        // same frame produce only one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button reaches this same handler, which must tell the buttons apart by the
                // view passed in.
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        target.rv_textcolor = Utils.findRequiredViewAsType(source, R.id.rv_textcolor, "field 'rv_textcolor'", RecyclerView.class);
        target.rvTextures = Utils.findRequiredViewAsType(source, R.id.rvTextures, "field 'rvTextures'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tlSticker = Utils.findRequiredViewAsType(source, R.id.tlSticker, "field 'tlSticker'", TabLayout.class);
        // Like iv_text_cancel, this view gets both a fragment field and a click listener.
        view = Utils.findRequiredView(source, R.id.iv_text_done, "field 'iv_text_done' and method 'onClick'");
        target.iv_text_done = Utils.castView(view, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
        ivTextDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        // StickerView comes from the sticker library imported above, so the view with id
        // stickerView must be that class or a subclass of it.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.rv_font = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rv_font'", RecyclerView.class);
        target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
        // Bound without a cast, so the fragment's field can be typed as any View.
        target.viewText = Utils.findRequiredView(source, R.id.viewText, "field 'viewText'");
        target.llSketchEdit = Utils.findRequiredViewAsType(source, R.id.llSketchEdit, "field 'llSketchEdit'", ViewGroup.class);
        target.flcontainer = Utils.findRequiredViewAsType(source, R.id.flcontainer, "field 'flcontainer'", ViewGroup.class);
        target.rv_shadow_color = Utils.findRequiredViewAsType(source, R.id.rv_shadow_color, "field 'rv_shadow_color'", RecyclerView.class);
        // Only a method is bound for this id, so the view is found but never cast, and no fragment
        // field receives it.
        view = Utils.findRequiredView(source, R.id.ic_back_sticker, "method 'onClick'");
        icBackStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        // iv_cancel and the five tool buttons after it follow the same pattern: find the view,
        // store it in a binding field, then set a listener, with no fragment field.
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
        ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fill, "method 'onClick'");
        ivFillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hflip, "method 'onClick'");
        ivHflipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_inside, "method 'onClick'");
        ivInsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rotatel, "method 'onClick'");
        ivRotatelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rotater, "method 'onClick'");
        ivRotaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
        // This is the last of the ten listeners. Adding a button means adding a binding field, a
        // block like this one, and a matching pair of lines in unbind.
        view = Utils.findRequiredView(source, R.id.iv_vflip, "method 'onClick'");
        ivVflipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick$MirrorPhotoEditorCollage(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the lines below still reach the
        // fragment.
        SuperEditFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled in the same order they were bound. Fragment code that
        // runs after unbind finds null in all fifty.
        target.iv_image = null;
        target.iv_original = null;
        target.flblurimages = null;
        target.llsquareblur = null;
        target.watermark = null;
        target.rv_list = null;
        target.rvBgList = null;
        target.rv_color = null;
        target.rvSpiral = null;
        target.rvtopFrame = null;
        target.rvSketchModes = null;
        target.rv_sticker = null;
        target.rvRatio = null;
        target.rv_sketchColor = null;
        target.sb_blur = null;
        target.sb_squareCount = null;
        target.sb_blurness = null;
        target.sb_sketchline = null;
        target.sb_text_opacity = null;
        target.tv_bgtitle = null;
        target.iv_bk_spiral = null;
        target.iv_frnt_spiral = null;
        target.ivBg = null;
        target.ivBg1 = null;
        target.ivBg2 = null;
        target.ivBg3 = null;
        target.ivBg4 = null;
        target.iv_sketchy = null;
        target.bg_sub_tools = null;
        target.mainToolbar = null;
        target.tlTextTools = null;
        target.text_sticker = null;
        target.view_sticker = null;
        target.tools = null;
        target.ivtopFrame = null;
        target.rlSubTool = null;
        target.flMain = null;
        target.iv_text_cancel = null;
        target.rv_textcolor = null;
        target.rvTextures = null;
        target.tabLayout = null;
        target.tlSticker = null;
        target.iv_text_done = null;
        target.stickerView = null;
        target.rv_font = null;
        target.textSelected = null;
        target.viewText = null;
        target.llSketchEdit = null;
        target.flcontainer = null;
        target.rv_shadow_color = null;

        // Removing each listener drops the anonymous class, and the fragment it captured, from the
        // view. None of these ten fields can be null here, because the constructor either set all
        // ten or threw before a binding existed.
        icBackStickerView.setOnClickListener(null);
        icBackStickerView = null;
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
        ivTextCancelView.setOnClickListener(null);
        ivTextCancelView = null;
        ivFillView.setOnClickListener(null);
        ivFillView = null;
        ivHflipView.setOnClickListener(null);
        ivHflipView = null;
        ivInsideView.setOnClickListener(null);
        ivInsideView = null;
        ivRotatelView.setOnClickListener(null);
        ivRotatelView = null;
        ivRotaterView.setOnClickListener(null);
        ivRotaterView = null;
        ivTextDoneView.setOnClickListener(null);
        ivTextDoneView = null;
        ivVflipView.setOnClickListener(null);
        ivVflipView = null;
    }
}
