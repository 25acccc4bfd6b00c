/*
 * Lets the user pick a two-ended range with a dual-thumb slider, shows both ends as numbers, and
 * writes them back into the bound data when OK is pressed. setData turns the data's values into
 * slider fractions. The slider reports fractions back through onProgressChanged, which scales them
 * into the range, snaps them to the step and updates the labels. Values reach the data, and the
 * filter callback fires, only on OK.
 */
package com.quadania.bigbang.app.hey.ui.widget.d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.VarbellChooser;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

/**
 * 两栏规格选择
 */
public class RangeChooserView extends FrameLayout implements VarbellChooser.ProgressListener, DataBindable<ChannelChooserPanel.MarginTabData>{
    private ChannelChooserPanel.MarginTabData data;
    private VarbellChooser varbellChooser = null;

    /**
     * A range of 0 to 100 in steps of 1 applies until setData or setRange changes it.
     */
    private int  minValue =0;
    private int maxValue = 100;
    private int leftValue;
    private int rightValue;
    private int step = 1;
    private FilterCallback filterCallback = null;

    private TextView leftText;
    private TextView rightText;
    public RangeChooserView(Context context) {
        this(context,null);
    }

    public RangeChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_varbell_chooser,this);
        varbellChooser = (VarbellChooser)findViewById(R.id.varbell_chooser);
        varbellChooser.setCallBack(this);
        leftText = (TextView)findViewById(R.id.left_text);
        rightText = (TextView)findViewById(R.id.right_text);

        // Fills the labels from the slider's starting position before any data is bound.
        varbellChooser.dispatchProgress();

        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the slider alone does not change the data; this copies the last snapped
                // values into it.
                data.setTop(getLeftValues());
                data.setBottom(getRightValues());
                if(filterCallback != null){
                    filterCallback.onFilterChanged();
                }
            }
        });
    }


    @Override
    public void onProgressChanged(float progress, float progress2) {
        // Example: min 0, max 100, step 5 and fractions 0.37 and 0.82 give 37 and 82, which snap
        // down to 35 and 80.
        leftValue = (int)(minValue + progress * (maxValue-minValue));
        rightValue  = (int)(minValue + progress2 * (maxValue- minValue));
        // The remainder is taken on the value itself, not on its offset from minValue, so snapped
        // values land on multiples of step.
        leftValue -= leftValue%step;
        rightValue -= rightValue%step;
        leftText.setText(leftValue+"");
        rightText.setText(rightValue +"");
    }

    public void setRange(int min, int max, int step){
        minValue = min;
        maxValue = max;
        this.step = step;
    }


    public ChannelChooserPanel.TabData getData() {
        return getMarginData();

    }

    public ChannelChooserPanel.MarginTabData getMarginData(){
        return data;
    }

    public int getLeftValues(){
        return leftValue;
    }

    public int getRightValues(){
        return rightValue;
    }

    @Override
    public void setData(ChannelChooserPanel.MarginTabData data) {
        this.data = data;
        // The data's getLeft, getStart and getRight values serve as the minimum, the maximum and
        // the step.
        setRange(data.getLeft(),data.getStart(),data.getRight());
        // Top and bottom become fractions of the range: with left 0, start 100, top 20 and bottom
        // 60, the thumbs go to 0.2 and 0.6. The dispatch that follows refreshes the labels from
        // those positions.
        varbellChooser.setLeftProgress((data.getTop() - data.getLeft())*1.0f / (data.getStart()-data.getLeft()));
        varbellChooser.setRightProgress((data.getBottom() - data.getLeft())*1.0f / (data.getStart()-data.getLeft()));
        varbellChooser.dispatchProgress();
    }

    public void setIFilterCallBack(FilterCallback callBack){
        this.filterCallback = callBack;
    }

}
