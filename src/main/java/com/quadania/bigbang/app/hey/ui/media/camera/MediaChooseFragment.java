/*
 * Bottom dialog offering photo or video, forwarding each choice to an optional listener. Taps on
 * the root view and on the cancel button both report onCancel.
 */
package com.quadania.bigbang.app.hey.ui.media.camera;

import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;

/**
 * Fragment to choose media from photo or video
 */

public class MediaChooseFragment extends BottomDialogFragment {

    /**
     * One method is called per handled tap, and only when a listener is set.
     */
    public interface MediaChooseListener {
        void onPhotoChosen();
        void onVideoChosen();
        void onCancel();
    }

    private MediaChooseListener listener;

    public void setListener(MediaChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_camera_choose_media_fragment;
    }

    @Override
    public void initViews(View contentView) {
        // A tap on the root view that no child handles is treated as cancel.
        contentView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onCancel();
            }
        });
        // The video and photo choices only notify; the dialog does not dismiss itself here.
        contentView.findViewById(R.id.media_picker_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onVideoChosen();
            }
        });
        contentView.findViewById(R.id.media_picker_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onPhotoChosen();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                listener.onCancel();
            }
        });
    }
}
