/*
 * Fetches one page of comments, converts the proto reply into DynamicComment objects and passes
 * them to the view together with the reported total. The view's showLoading is called first, and a
 * failure sends the error message to showError instead. The subscription goes into disposables, which
 * ties it to the presenter's release.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.text.TextUtils;
import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter extends BasePresenter<DynamicListContract.View2> implements DynamicListContract.Presenter {

    public DynamicListPresenter(DynamicListContract.View2 view) {
        super(view);
    }


    /**
     * A null or empty lastitemid means a first page, so showComments gets more=false and replaces
     * the list. Any other id, such as the last item's id, appends to it.
     */
    @Override
    public void loadComments(long userid, final String lastitemid) {
        view.showLoading();
        Subscription api = this.api.requestCommentList(userid, lastitemid).subscribeOn(Schedulers.io()).map(new Func1<HttpComments.RetCommentListGet, Pair<Integer,List<DynamicComment>>>() {
            @Override
            public Pair<Integer, List<DynamicComment>> call(HttpComments.RetCommentListGet retCommentListGet) {
                List<DynamicComment> comments = new ArrayList<>();
                // Entries are read only when getNum() is above 0, and entries the converter
                // returns null for are dropped. So first can exceed the list size: num 5 with one
                // entry that cannot be converted gives (5, 4 comments).
                if (retCommentListGet.getNum() > 0) {
                    for (HttpComments.ListComments list : retCommentListGet.getListList()) {
                        DynamicComment comment = ProtoConverter.toDynamicItemFromList(list);
                        if (comment != null) {
                            comments.add(comment);
                        }
                    }
                }
                return new Pair<>(retCommentListGet.getNum(), comments);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<Pair<Integer, List<DynamicComment>>>() {
            @Override
            public void onSuccess(Pair<Integer, List<DynamicComment>> bimtapIndexListPair) {
                view.showComments(bimtapIndexListPair.first, bimtapIndexListPair.second, !TextUtils.isEmpty(lastitemid));
            }

            @Override
            public void onError(ProgressListener error) {
                view.showError(error.getMessage());
            }
        }));
        disposables.add(api);
    }

}
