/*
 * Centered dialog that previews one gift (icon, name and coin cost) and, when allowed, offers a
 * send button that passes the gift back through GiftSendListener. show stores the gift and
 * listener and decides canSendGift. initViews then fills the layout from those fields, so they
 * must be set before it runs.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class GiftSendDialog extends CenterDialogFragment {
    private GiftCache.GiftItem gift;
    private GiftSendListener listener;
    /**
     * Stays false unless show finds a recipient other than the current user and an enabled gift.
     * While false, the send button is hidden.
     */
    private boolean canSendGift = false;

    /**
     * Receives the shown gift when the send button is tapped.
     */
    public interface GiftSendListener {
        void onGiftSend(GiftCache.GiftItem item);
    }

    public void show(FragmentManager manager, GiftCache.GiftItem gift, BaseInfo info, GiftSendListener listener) {
        super.showDialog(manager);
        this.gift = gift;
        this.listener = listener;
        // When the recipient is someone else, sending follows the gift's enabled flag.
        if (AppContext.getInstance().getUser().getUid() != info.getUid()) {
            canSendGift = this.gift.isEnabled();
        } else {
            // 自己 不可送礼
            canSendGift = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_send_dialog_layout;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void initViews(View view) {
        ImageView giftIconView = (ImageView) view.findViewById(R.id.gift_icon);
        TextView giftNameView = (TextView) view.findViewById(R.id.gift_name);
        TextView giftPriceView = (TextView) view.findViewById(R.id.gift_price);
        View button = view.findViewById(R.id.send_gift_button);
        ImageLoader.loadWithDefault(getContext(), gift.getIcon(), giftIconView);
        giftNameView.setText(gift.getName());
        // Concatenating with "" turns the count into text, so setText treats it as a string rather
        // than as a resource id.
        giftPriceView.setText("" + gift.getCount());
        giftPriceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.coin, 0, 0, 0);
        if (!canSendGift) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the button is hidden; a null listener makes the tap
        // do nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onGiftSend(gift);
            }
        });
    }
}
