/*
 * Shows one visitor list of a room in a RecyclerView with an empty view. setup must come first,
 * since initView builds the presenter and loads with the room id and type it stored; the presenter
 * then answers with showVisitors or showError. The visitors list is the adapter's only data:
 * showVisitors refills it, and removeVisitor lets the host drop a single row.
 */
package com.quadania.bigbang.app.hey.ui.room.visitor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the room's visitor list: the users of one list type, loaded when the page is
 * created. A tap on a row goes to the listener with the row's position.
 */
public class VisitorFragment extends BaseFragment<VisitorContract.Presenter> implements VisitorContract.View {

    private long roomId;
    private int type;
    private OnVisitorClickListener listener;
    /**
     * One list instance for the fragment's life; it is refilled or trimmed in place, so the
     * adapter always reads this same list.
     */
    private final List<BaseInfo> visitors = new ArrayList<>();
    private View emptyView;
    private final RecyclerView.Adapter<VisitorHolder> adapter = new RecyclerView.Adapter<VisitorHolder>() {
        @Override
        public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisitorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_visitor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final VisitorHolder holder, int position) {
            final BaseInfo info = visitors.get(position);
            holder.nameView.setText(info.getName());
            ImageLoader.loadAvatar(holder.itemView.getContext(), info.getIcon(), holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it stays right after rows above
                        // were removed; during a layout change it can be NO_POSITION (-1), which
                        // removeVisitor ignores.
                        listener.onVisitorClick(holder.getAdapterPosition(), info);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return visitors.size();
        }
    };

    public void setup(long roomId, int type, OnVisitorClickListener listener) {
        this.roomId = roomId;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Drops one row with a remove animation and shows the empty view once the last row is gone;
     * positions out of range, such as -1, change nothing.
     */
    public void removeVisitor(int position) {
        if (position >= 0 && position < visitors.size()) {
            visitors.remove(position);
            adapter.notifyItemRemoved(position);
            updateEmptyView();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_visitor_fragment, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.empty);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        setPresenter(new VisitorPresenter(this));
        // Runs right after setPresenter, so the presenter must be assigned by it; roomId and type
        // are 0 unless setup ran earlier.
        presenter.loadVisitors(roomId, type);
    }

    @Override
    public void showVisitors(List<BaseInfo> list) {
        // Replaces rather than adds, so a repeated load shows no duplicates.
        visitors.clear();
        visitors.addAll(list);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
        // Keeps any rows already shown; the empty view appears only when none were loaded.
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Needs initView to have run, since emptyView is set there.
        emptyView.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static class VisitorHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        VisitorHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface OnVisitorClickListener {
        void onVisitorClick(int position, BaseInfo info);
    }
}
