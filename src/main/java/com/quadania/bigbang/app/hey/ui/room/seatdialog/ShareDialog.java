/*
 * Offers two share targets in a bottom sheet with a 0.4 dim, forwarding each tap to a listener set
 * through setListener. Every button closes the sheet, and onDismiss drops the listener afterward.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.content.DialogInterface;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;

public class ShareDialog extends BottomDialogFragment {

    public interface ShareListener {
        void onWeixinClick();

        void onQqClick();
    }

    private ShareListener listener;

    /**
     * Call this before each show, because onDismiss clears the listener.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_share_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.share_weixin).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the listener callback on both share buttons.
                dismiss();
                if (listener != null) {
                    listener.onWeixinClick();
                }
            }
        });
        view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onQqClick();
                }
            }
        });
        view.findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses, and no listener callback fires for it.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the reference here means a later show without a new setListener sends share
        // taps nowhere.
        listener = null;
    }
}
