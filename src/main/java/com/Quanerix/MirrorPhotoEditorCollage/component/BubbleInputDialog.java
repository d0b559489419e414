package com.Quanerix.MirrorPhotoEditorCollage.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.Quanerix.MirrorPhotoEditorCollage.R;

/**
 * Edits the text of one bubble. show() fills the field with the bubble's current text; Done hands
 * the bubble and the new text to the CompleteCallBack and closes the dialog.
 */
public class BubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String text);
    }

    private final EditText input;
    private CompleteCallBack completeCallBack;
    private BubbleTextView bubbleTextView;

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bubble_input);
        input = findViewById(R.id.bubble_input_text);
        findViewById(R.id.bubble_input_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCallBack != null && bubbleTextView != null) {
                    completeCallBack.onComplete(bubbleTextView, input.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    /**
     * The bubble the next show() edits.
     */
    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    @Override
    public void show() {
        String text = bubbleTextView != null ? bubbleTextView.getText() : "";
        input.setText(text);
        input.setSelection(input.getText().length());
        // Opens the keyboard with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.show();
        input.requestFocus();
    }
}
