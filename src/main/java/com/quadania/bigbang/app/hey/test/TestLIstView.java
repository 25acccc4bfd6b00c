/*
 * A RecyclerView test widget that lists one-character strings, one per row, each in a plain
 * TextView at least five lines tall. The constructor configures a LinearLayoutManager, attaches
 * the inner LetterAdapter and fills the items list that the adapter reads for both its count and
 * its binding.
 */
package com.quadania.bigbang.app.hey.test;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TestLIstView extends RecyclerView {
    private List<String> items;
    public TestLIstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        setLayoutManager(linearLayoutManager);
        setHasFixedSize(true);

        setNestedScrollingEnabled(false);
        setAdapter(new LetterAdapter());
        // items is filled here, after setAdapter but still inside the constructor, so it exists
        // before the first layout asks getItemCount; asking the adapter any earlier would hit a
        // null list.
        populateLetters();
    }

    private void populateLetters() {
        items = new ArrayList<>();
        // Runs over code points 65 to 121 because the bound is exclusive, giving 57 strings: 'A'
        // to 'Z', the six symbols between 'Z' and 'a', then 'a' to 'y'.
        for (int i = 'A'; i < 'z'; i++) {
            items.add("" + (char) i);
        }
    }


    class LetterAdapter extends Adapter {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns a LetterHolder.
            bindLetterHolder((LetterHolder)holder , position);
        }

        public void bindLetterHolder(LetterHolder holder, int position) {
            holder.textView.setText(items.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLetterHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public LetterHolder createLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(new TextView(getContext()));
        }

        class LetterHolder extends ViewHolder {
            TextView textView;
            public LetterHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
                textView.setMinLines(5);
            }
        }
    }
}
