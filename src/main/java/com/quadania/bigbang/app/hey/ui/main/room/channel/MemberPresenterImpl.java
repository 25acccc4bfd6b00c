/*
 * Serves a game channel's member screen with two separate requests. The first fetches the
 * channel's settings and maps them to BattleRoyaleSettings. The second fetches members that match
 * a list of filters. load starts both requests together with no filter, and the order of their
 * replies is not fixed. Only the settings request drives onLoadStart and onLoadEnd.
 * loadWithFilters turns the chooser tabs into filters and repeats only the member request. Each
 * member reply arrives as a list of RelationMemberInfo with the server's total.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import android.os.Parcelable;
import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.ui.game.model.data.ChoiceDataInfo;
import com.quadania.bigbang.app.hey.ui.game.model.data.NumberDataInfo;
import com.quadania.bigbang.app.hey.ui.game.setting.BattleRoyaleSettings;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberPresenterImpl extends BasePresenter<MemberContract.MemberView> implements MemberContract.MemberPresenter {

    public MemberPresenterImpl(MemberContract.MemberView view) {
        super(view);
    }

    @Override
    public void load(int gameType) {
        view.onLoadStart();
        // subscribeOn puts the request, and the map that follows it, on an io thread. observeOn
        // then moves the callbacks to the main thread.
        Subscription subscription = api.getGameSetting(gameType)
                .subscribeOn(Schedulers.io())
                .map(new Func1<HttpGame.RetGetGameSetting, BattleRoyaleSettings>() {
                    @Override
                    public BattleRoyaleSettings call(HttpGame.RetGetGameSetting ret) {
                        return toSettings(ret);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<BattleRoyaleSettings>() {
                    @Override
                    public void onSuccess(BattleRoyaleSettings settings) {
                        view.onLoadEnd();
                        view.onChannelInfoLoaded(settings);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onLoadEnd();
                        // A settings failure goes to onLoadFailed, while a member failure goes to
                        // showError.
                        view.onLoadFailed(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
        // Starts at once without waiting for the settings, and an empty filter list asks for all
        // members.
        loadMembers(gameType, new ArrayList<HttpGame.ReqGameDataFilter.Filter>());
    }

    /**
     * A margin tab sends its chosen range, an option tab the value of its selected option (-1 for
     * all).
     */
    @Override
    public void loadWithFilters(int gameType, ChannelChooserPanel.TabData[] items) {
        // Builds one filter per tab, in tab order, each keyed by its tab's key. A tab of any other
        // kind sends only its key.
        List<HttpGame.ReqGameDataFilter.Filter> filters = new ArrayList<>();
        for (ChannelChooserPanel.TabData item : items) {
            HttpGame.ReqGameDataFilter.Filter.Builder filter = HttpGame.ReqGameDataFilter.Filter.newBuilder().setKey(item.getKey());
            if (item instanceof ChannelChooserPanel.MarginTabData) {
                ChannelChooserPanel.MarginTabData margin = (ChannelChooserPanel.MarginTabData) item;
                // The top of the range becomes the minimum and the bottom the maximum. Example:
                // top 10 and bottom 30 send min 10 and max 30.
                filter.setMinValue(margin.getTop()).setMaxValue(margin.getBottom());
            } else if (item instanceof ChannelChooserPanel.OptionTabData) {
                ChannelChooserPanel.OptionTabData option = (ChannelChooserPanel.OptionTabData) item;
                // Sends the first value of the selected option's pair. The selected index must lie
                // inside the options, or get throws.
                filter.setValue(option.getOptions().get(option.getSelectedIndex()).first);
            }
            filters.add(filter.build());
        }
        loadMembers(gameType, filters);
    }

    /**
     * Each call starts its own request and adds its own subscription without cancelling earlier
     * ones. The view receives each reply as it arrives.
     */
    private void loadMembers(int gameType, List<HttpGame.ReqGameDataFilter.Filter> filters) {
        Subscription subscription = api.filterGameData(gameType, filters)
                .subscribeOn(Schedulers.io())
                .map(new Func1<HttpGame.RetGameDataFilter, Pair<List, Integer>>() {
                    @Override
                    public Pair<List, Integer> call(HttpGame.RetGameDataFilter ret) {
                        List users = new ArrayList();
                        for (HttpGame.RetOtherFilter.Node u : ret.getUsersList()) {
                            // Each node becomes a member with its user info, its room id and its
                            // RT value as the relation type.
                            users.add(new RelationMemberInfo(ProtoConverter.toBaseInfo(u.getUser()), u.getRoomId(), u.getRT()));
                        }
                        // The total comes from the reply, not from the list size. It is unboxed
                        // and widened to long when passed to showMembers.
                        return Pair.create(users, ret.getTotal());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCallback(new BaseCallback<Pair<List, Integer>>() {
                    @Override
                    public void onSuccess(Pair<List, Integer> ret) {
                        view.showMembers(ret.first, ret.second);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showError(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }

    /**
     * Type 3 items carry a number range, type 2 items a list of choices.
     */
    private static BattleRoyaleSettings toSettings(HttpGame.RetGetGameSetting ret) {
        List<BattleRoyaleSettings.BattleRoyaleSettingItem> items = new ArrayList<>();
        for (HttpGame.RetGetGameSetting.SettingItem item : ret.getItemsList()) {
            // Items of any type other than 2 or 3 keep null data but are still added.
            Parcelable data = null;
            if (item.getType() == 3) {
                data = new NumberDataInfo(item.getMinValue(), item.getMaxValue(), item.getDefaultValue());
            } else if (item.getType() == 2) {
                List<ChoiceDataInfo.ChoiceOption> options = new ArrayList<>();
                for (HttpGame.IDValue option : item.getOptionsList()) {
                    options.add(new ChoiceDataInfo.ChoiceOption(option.getId(), option.getValue()));
                }
                data = new ChoiceDataInfo(options);
            }
            // Key, label, order, type and value are copied for every item whatever its type.
            items.add(new BattleRoyaleSettings.BattleRoyaleSettingItem(item.getKey(), item.getLabel(),
                    item.getOrder(), item.getType(), item.getValue(), data));
        }
        // The channel id and title come from the top level of the reply.
        return new BattleRoyaleSettings(ret.getChannelId(), ret.getTitle(), items);
    }
}
