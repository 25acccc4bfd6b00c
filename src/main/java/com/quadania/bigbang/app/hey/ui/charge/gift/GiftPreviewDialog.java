/*
 * Shows one gift's icon, name and price, and offers a send button. show() stores the gift, owner
 * and listener before calling showDialog, and initViews later reads those fields to build the
 * view, so show() is the entry point to use. The button is hidden on the viewer's own wall and for
 * disabled gifts; otherwise a tap passes the gift to the listener and leaves the dialog open.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

/**
 * Shows one gift of a profile's gift wall with its price. On someone else's profile an enabled
 * gift can be sent from here.
 */
public class GiftPreviewDialog extends CenterDialogFragment {

    public interface OnSendListener {
        void onSend(GiftCache.GiftItem gift);
    }

    private GiftCache.GiftItem gift;
    private BaseInfo owner;
    private OnSendListener listener;

    public void show(FragmentManager manager, GiftCache.GiftItem gift, BaseInfo owner, OnSendListener listener) {
        this.gift = gift;
        this.owner = owner;
        this.listener = listener;
        showDialog(manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_preview_dialog;
    }

    @Override
    public void initViews(View root) {
        ImageView icon = (ImageView) root.findViewById(R.id.icon);
        // The gift's icon URL or path is handed to ImageLoader with the dialog's context.
        ImageLoader.loadWithDefault(root.getContext(), gift.getIcon(), icon);
        ((TextView) root.findViewById(R.id.name)).setText(gift.getName());
        ((TextView) root.findViewById(R.id.price)).setText(root.getContext().getString(R.string.gift_preview_price, gift.getCount()));

        View send = root.findViewById(R.id.send);
        // ownWall is false when either the owner or the logged-in user is unknown, so an enabled
        // gift then stays sendable. For example, with user uid 42 and owner uid 42 the button is
        // hidden.
        boolean ownWall = owner != null && AppContext.getInstance().getUser() != null
                && AppContext.getInstance().getUser().getUid() == owner.getUid();
        if (ownWall || !gift.isEnabled()) {
            send.setVisibility(View.GONE);
        } else {
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing; the dialog is never dismissed here.
                    if (listener != null) {
                        listener.onSend(gift);
                    }
                }
            });
        }
    }
}
