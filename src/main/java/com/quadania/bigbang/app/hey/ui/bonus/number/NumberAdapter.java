/*
 * Grid cells of the free numbers; a tap on a cell hands its number to the listener.
 */
package com.quadania.bigbang.app.hey.ui.bonus.number;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list of the numbers. The listener can be set or replaced at any time, because each
 * tap reads it only when the tap happens.
 */
public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberHolder> {
    private final List<Integer> data = new ArrayList<>();
    private OnNumberClickListener onNumberClickListener;

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener;
    }

    /**
     * Empties the list and then copies the given numbers into it, so null leaves the grid empty.
     * It does not notify the RecyclerView, so the cells change only once the caller notifies the
     * adapter.
     */
    public void setData(List<Integer> numbers) {
        data.clear();
        if (numbers != null) {
            data.addAll(numbers);
        }
    }

    @Override
    public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fetch_number_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        // The number is captured as final for the click handler. A new listener is set on every
        // bind because a recycled holder still carries the one from its previous position.
        final int number = data.get(position);
        holder.numberView.setText(String.valueOf(number));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before any listener is set does nothing.
                if (onNumberClickListener != null) {
                    onNumberClickListener.onNumberClick(number);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class NumberHolder extends RecyclerView.ViewHolder {
        final TextView numberView;

        NumberHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, not on every bind.
            numberView = (TextView) itemView.findViewById(R.id.fetch_number_item_text);
        }
    }

    public interface OnNumberClickListener {
        void onNumberClick(int number);
    }
}
