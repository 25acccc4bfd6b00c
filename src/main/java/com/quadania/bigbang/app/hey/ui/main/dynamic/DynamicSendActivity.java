/*
 * Sends media picked on an earlier screen, passed as the "extras" list of MediaFile, to the user's
 * own feed and lists friends with check boxes. The presenter loads the relations for the current
 * user and hands them back through onRelationsLoaded. The activity returns them to the presenter
 * together with the current search text, and the presenter delivers the matching FriendItems to
 * onFriendsUpdated, which refreshes the data list, the index bar, the list decoration and the
 * adapter. A header row at the top of the list edits the shared sendOptions: whether to publish,
 * and the visibility type. The send button reads those options and the checked friends and starts
 * either a video or an image upload. The presenter reports success through onSendSuccess.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.ui.relation.RelationItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendItem;
import com.quadania.bigbang.app.hey.ui.relation.friend.FriendItemType;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.BaseViewHolder;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.ViewHolderCreator;
import com.quadania.bigbang.app.hey.ui.widget.e.HeaderFooterAdapter;
import com.quadania.bigbang.app.hey.ui.widget.recycler.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicSendActivity
        extends BaseActivity<DynamicSendContract.DynamicSendPresenter<RelationItem>>
        implements View.OnClickListener, DynamicSendContract.DynamicSendView<BaseInfo, FriendItem>
{
    /**
     * Holds the publish flag (1 on, 0 off) and sendType (0 public, 1 friends, 2 private, going by
     * the header labels). The same instance is the header's data, so header edits change it
     * directly.
     */
    public final SendOptions sendOptions = new SendOptions();

    private BEditText searchEditor;

    private IndexBar indexBar;
    /**
     * Created in onCreate with this activity, added to the RecyclerView, given the header count,
     * and passed every friend list in onFriendsUpdated.
     */
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexAdapter;
    private HeaderFooterAdapter sendTypeAdapter;

    private MultiTypeAdapter dataSource;

    private RecyclerView recyclerView;


    public DynamicSendActivity()
    {
        // Publishing to the user's own feed is on by default, so the header toggle starts checked.
        sendOptions.setPublish(1);
        searchEditor = null;
        indexAdapter = null;

        // Anonymous subclass whose instance initializer registers FriendViewHolder as the holder
        // for FriendItemType rows before any items are added.
        dataSource = new MultiTypeAdapter()
        {
            {
                this.register(FriendItemType.class, new ViewHolderCreator<BaseViewHolder>()
                {
                    @Override
                    public BaseViewHolder create(ViewGroup parent)
                    {
                        return new FriendViewHolder(parent);
                    }
                });
            }
        };
    }

    /**
     * Walks every entry of dataSource, skips anything that is not a FriendItem, and collects the
     * BaseInfo of the checked ones in list order. Only items currently held by dataSource are
     * counted; with none checked it returns an empty list.
     */
    private List<BaseInfo> getSelectedFriends()
    {
        List<BaseInfo> selected = new ArrayList<>();
        List originList = dataSource.getItems();
        for (int i = 0; i < originList.size(); i++)
        {
            Object item = originList.get(i);
            if (!(item instanceof FriendItem))
                continue;

            if (((FriendItem) item).isChecked())
            {
                selected.add(((FriendItem) item).getInfo());
            }
        }
        return selected;
    }

    @Override
    public void showMessage(String message)
    {
        ToastUtil.show(message);
    }

    @Override
    public void onMessage(String message)
    {

    }

    @Override
    public void onRelationsLoaded(List<RelationItem> relation)
    {
        // Relations go to the presenter first, then the filter runs with whatever is already in
        // the search box, so text typed before loading finished still applies.
        presenter.setRelations(relation);
        presenter.filter(this.searchEditor.getText().toString());
    }

    @Override
    public void onFriendsUpdated(List<FriendItem> friends)
    {
        // The same list feeds the data source, the index bar and the decoration so that all three
        // stay in step before the adapter redraws.
        dataSource.setItems(friends);
        indexBar.setmSourceDatas(friends);
        indexAdapter.setmDatas(friends);
        sendTypeAdapter.notifyDataSetChanged();

        // Runs only for a non-empty list, and any exception from the call is swallowed.
        if (!friends.isEmpty())
        {
            try
            {
                recyclerView.smoothScrollToPosition(1);
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onCancel()
    {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading()
    {
        this.showLoadingDialog("");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dynamic_send_send:
            {
                // The list comes from the launching Intent; with no list, or an empty one, the
                // screen just closes without sending.
                ArrayList<MediaFile> extras = (ArrayList<MediaFile>) getIntent().getSerializableExtra("extras");
                if (extras == null || extras.isEmpty())
                {
                    finish();
                    return;
                }
                // Offline shows a toast and keeps the screen open so the user can retry.
                if (!NetworkInfo2.isConnected())
                {
                    ToastUtil.show(R.string.bad_net_info);
                    return;
                }

                List<BaseInfo> friends = getSelectedFriends();
                boolean sendDynamic = (this.sendOptions.getPublish() != 0);
                int sendType = this.sendOptions.getSendType();

                // Sending is refused only when publishing is off and no friend is checked.
                if (!sendDynamic && friends.isEmpty())
                {
                    ToastUtil.show(R.string.dynamic_send_on_args);
                    return;
                }
                if (sendDynamic)
                {
                    // The type of the first file decides the call for the whole list: [video,
                    // image] goes to sendVideo, [image, video] to sendImages.
                    MediaFile t = extras.get(0);
                    if (t.getType() == MediaFile.TYPE_VIDEO)
                    {
                        presenter.sendVideo(extras, sendType);
                    }
                    else
                    {
                        presenter.sendImages(extras, sendType);
                    }
                }
                if (!friends.isEmpty())
                {
                    ToastUtil.show("好友消息，有依赖，还没做。");
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dynamic_send_activity);

        findViewById(R.id.dynamic_send_send)
                .setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // The index bar shares the RecyclerView's layout manager so it can move the same list.
        indexBar.setmPressedShowTextView(null).setNeedRealIndex(true).setmLayoutManager(mLayoutManager);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        indexAdapter = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, null);
        recyclerView.addItemDecoration(indexAdapter);

        sendTypeAdapter = new HeaderFooterAdapter(dataSource)
        {
            @Override
            protected void onBindData(final ViewHolderHelper helper,
                                      int position,
                                      final int viewType,
                                      final Object data)
            {
                // Only the header row binds here; friend rows are bound by FriendViewHolder
                // through dataSource.
                if (viewType == R.layout.dynamic_send_header)
                {
                    final SendOptions options = (SendOptions) data;
                    helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            new SendTypeDialog(helper.itemView.getContext(), new SendTypeDialog.SendTypeListener() {
                                @Override
                                public void onTypeSelected(int type)
                                {
                                    // The chosen type is stored first, then the label is re-read
                                    // from options; a type outside 0 to 2 leaves the old label.
                                    options.setSendType(type);
                                    switch (options.getSendType())
                                    {
                                        case 0:
                                        {
                                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_public));
                                        }
                                        break;
                                        case 1:
                                        {
                                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_friend));
                                        }
                                        break;
                                        case 2:
                                        {
                                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_private));
                                        }
                                        break;
                                    }
                                }
                            }, options.getSendType()).show();
                        }
                    });

                    SettingItem setting = (SettingItem) helper.getView(R.id.dynamic_send_my);
                    // The old listener is removed before setChecked, so rebinding the header does
                    // not fire it and overwrite options.publish.
                    setting.setOnCheckedChangeListener(null);
                    setting.setChecked(options.getPublish() != 0);
                    setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {
                            options.setPublish(isChecked ? 1 : 0);
                        }
                    });

                    // Sets the label on every bind so it matches sendType after the row is
                    // recycled.
                    switch (options.getSendType())
                    {
                        case 0:
                        {
                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_public));
                        }
                        break;
                        case 1:

                        {
                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_friend));
                        }
                        break;
                        case 2:
                        {
                            helper.setText(R.id.dynamic_send_type, helper.itemView.getResources().getString(R.string.dynamic_send_type_choose_private));
                        }
                        break;
                    }
                }
            }
        };
        // The header must be added before setAdapter and before the header count is read below;
        // here the count is 1.
        sendTypeAdapter.addHeader(R.layout.dynamic_send_header, this.sendOptions);

        recyclerView.setAdapter(sendTypeAdapter);
        indexAdapter.setHeaderViewCount(sendTypeAdapter.getHeaderCount());

        searchEditor = (BEditText) findViewById(R.id.search);
        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // The whole current text is filtered on every change; an empty string is passed
                // through as-is.
                presenter.filter(searchEditor.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // The presenter is set after the views but still within onCreate, before any text change
        // can reach the search listener.
        this.setPresenter(new DynamicSendPresenterImpl(this));
        // Loading uses the logged-in user's uid; getUser() is expected to be non-null here.
        presenter.loadRelations(AppContext.getInstance().getUser().getUid());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item is reported as handled; only the home button closes the screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onSendSuccess()
    {
        // Shows a toast, closes the screen, and then posts IntBox event 1.
        ToastUtil.show(R.string.dynamic_send_friend_succ);
        finish();
        EventBus.getInstance().publish(new IntBox(1));
    }

    /**
     * Binds one FriendItem: the name with the search keyword highlighted, the avatar, and a check
     * box that writes straight back to item.checked.
     */
    static class FriendViewHolder extends BaseViewHolder<FriendItem>
    {
        private TextView nameView;
        private ImageView iconView;
        private CompoundButton checkBox;

        private ForegroundColorSpan highlightSpan;

        public FriendViewHolder(ViewGroup parent)
        {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.relation_friend_multi_list_item, parent, false));

            // Reads the theme's color_accent for the highlight, falling back to 0xFFF76F63 when
            // the attribute is missing.
            TypedArray typedArray = parent.getContext()
                    .getTheme()
                    .obtainStyledAttributes(new int[]{R.attr.color_accent});
            this.highlightSpan = new ForegroundColorSpan(typedArray.getColor(0, 0xFFF76F63));
            typedArray.recycle();

            // Views are looked up only when inflation gave an itemView; otherwise they stay null.
            if (this.itemView != null)
            {
                nameView = (TextView) this.itemView.findViewById(R.id.name);
                iconView = (ImageView) this.itemView.findViewById(R.id.icon);
                checkBox = (CompoundButton) this.itemView.findViewById(R.id.check);
            }
        }

        @Override
        public void bind(final FriendItem item, int index)
        {
            if (this.nameView != null)
            {
                String name = item.getInfo().getName();
                String filter = item.getKeyword();
                boolean bHighlight = false;
                if (!TextUtils.isEmpty(filter))
                {
                    try
                    {
                        // Highlights only the first, case-sensitive match: name "Alice" with
                        // keyword "li" gives pos 1 and a span over 1..3. No match, or any
                        // exception, falls through to plain text.
                        int pos = name.indexOf(filter);
                        if (pos > -1)
                        {
                            SpannableStringBuilder str = new SpannableStringBuilder(name);
                            str.setSpan(this.highlightSpan, pos, pos + filter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            this.nameView.setText(str, TextView.BufferType.SPANNABLE);

                            bHighlight = true;
                        }
                    }
                    catch (Throwable t)
                    {
                    }
                }
                if (!bHighlight)
                {
                    this.nameView.setText(name);
                }
            }
            // Uses the application context rather than the holder's context to load the icon.
            ImageLoader.loadIcon(AppContextHolder.context.getApplicationContext(), item.getInfo().getIcon(), this.iconView);

            // The listener is cleared before setChecked because holders are recycled; otherwise
            // the previous item's listener would flip that item's checked state.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(item.isChecked());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    item.setChecked(isChecked);
                }
            });
        }
    }
}
