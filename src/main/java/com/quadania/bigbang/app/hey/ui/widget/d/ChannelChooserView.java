/*
 * Shows a tab's options as a grid of text items and keeps the selected index in the bound data.
 * setData builds or reuses the child views, fills in their text, restores the selection and wires
 * up clicks. A later selection writes its index back into the same data object and then tells the
 * filter callback.
 */
package com.quadania.bigbang.app.hey.ui.widget.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.GridChooserLayout;
import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

public class ChannelChooserView extends GridChooserLayout implements DataBindable<ChannelChooserPanel.OptionTabData> {
    private ChannelChooserPanel.OptionTabData data;
    private FilterCallback  filterCallback = null;
    public ChannelChooserView(Context context) {
        super(context);

        // Only vertical padding is applied.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_default_padding_lr);
        setPadding(0,padding,0,padding);
    }

    @Override
    protected void dispatchSelect(int index) {
        super.dispatchSelect(index);
        // The index is stored on the data object itself, so whoever holds that object sees the
        // choice without asking this view.
        data.setSelectedIndex(index);

        if(filterCallback != null){
            filterCallback.onFilterChanged();
        }
    }

    public ChannelChooserPanel.TabData getData() {
        return getOptionData();
    }

    public ChannelChooserPanel.OptionTabData getOptionData(){
        return data;
    }

    @Override
    public void setData(ChannelChooserPanel.OptionTabData data) {
        this.data = data;
        // With no options, the data is still kept but the existing children are left as they were.
        if(data.getOptions() == null){
            return;
        }
        if(getChildCount() != data.getOptions().size()){ // 数据源变化需要替换所有控件
            removeAllViews();
            // Each inflate call attaches the item layout to this view, so the loop yields one
            // child per option. The text loop below casts each child to a TextView.
            for(int i =0; i < data.getOptions().size(); i++){
                LayoutInflater.from(getContext()).inflate(R.layout.channel_chooser_item,this);
            }
        }

        // 设置数据源
        for(int i =0; i < getChildCount(); i++){
            ((TextView)getChildAt(i)).setText(data.getOptions().get(i).second);
        }
        // Clicks are bound again on every call, since the children may have just been replaced.
        setSelect(data.getSelectedIndex());
        bindChildClicks();
    }

    public void setIFilterCallBack(FilterCallback callBack){
        this.filterCallback = callBack;
    }
}
