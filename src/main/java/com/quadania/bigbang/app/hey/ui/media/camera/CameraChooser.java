/*
 * Shows a bottom dialog with photo, video and cancel buttons and reports the user's choice to one
 * optional listener. The layout and button wiring come from the two overrides. Cancelling the
 * dialog reaches the same listener method as the cancel button.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;

/**
 * Bottom sheet that asks whether to pick photos or videos. Cancelling, by the button, back or a
 * touch outside, is reported to the listener as well.
 */
public class CameraChooser extends BottomDialogFragment {

    /**
     * Null until setListener is called. Every callback checks for null, so without a listener no
     * choice is reported.
     */
    private CameraChooserListener listener;

    public void setListener(CameraChooserListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fm) {
        showDialog(fm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_camera_chooser_dialog;
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoChosen();
                }
            }
        });
        root.findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoChosen();
                }
            }
        });
        // Reports the same onCancel as back or a touch outside, so the listener cannot tell these
        // apart.
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base handling runs first, and the listener is told afterwards.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface CameraChooserListener {
        void onPhotoChosen();

        void onVideoChosen();

        void onCancel();
    }
}
