/*
 * createView loads the page texts from the answer_guide_pages string array and shows page 0. After
 * that, showPage keeps page, the title and the page text in step. Previous and Next move one page
 * within the array, and they report to the listener only when they actually moved. Skip and Close
 * change nothing here and only report. start sends onStart, and no timers are used.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.GuideStateListener;

/**
 * The guide to exam number id, one page at a time, with buttons to page back and forth, skip it
 * or close it.
 */
public class GuideState extends AnswerState {

    private final int id;
    private final GuideStateListener listener;
    /**
     * pages is null until createView runs, so showPage and the buttons depend on createView having
     * run first.
     */
    private String[] pages;
    private int page;
    private TextView titleView;
    private TextView pageView;

    private GuideState(Builder builder) {
        this.id = builder.id;
        this.listener = builder.listener;
    }

    @Override
    public View createView(Context context) {
        pages = context.getResources().getStringArray(R.array.answer_guide_pages);
        LinearLayout layout = column(context);
        titleView = text(context, "");
        pageView = text(context, "");
        layout.addView(titleView);
        layout.addView(pageView);
        LinearLayout buttons = row(context);
        buttons.addView(button(context, R.string.answer_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page, Previous does nothing and sends no event.
                if (page > 0) {
                    showPage(page - 1);
                    if (listener != null) {
                        listener.onPrevious();
                    }
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page, Next does nothing. With 3 pages, that is page index 2.
                if (page < pages.length - 1) {
                    showPage(page + 1);
                    if (listener != null) {
                        listener.onNext();
                    }
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        }));
        buttons.addView(button(context, R.string.answer_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }));
        layout.addView(buttons);
        // The array must hold at least one page, because showPage(0) reads pages[0].
        showPage(0);
        return layout;
    }

    private void showPage(int page) {
        this.page = page;
        // Page numbers in the title start at 1: index 0 of 3 pages shows as 1 of 3, next to the
        // exam id.
        titleView.setText(titleView.getContext().getString(R.string.answer_guide_title, id, page + 1, pages.length));
        pageView.setText(pages[page]);
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public static class Builder {
        private int id;
        private GuideStateListener listener;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setListener(GuideStateListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideState build() {
            return new GuideState(this);
        }
    }
}
