/*
 * Groups the friend screen's presenter and view interfaces, which declare nothing beyond
 * Releasable and LoadingView.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public class FriendContract {
    public interface Presenter extends Releasable{

    }

    public interface View extends LoadingView{

    }
}
