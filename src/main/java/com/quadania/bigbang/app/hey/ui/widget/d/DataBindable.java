/*
 * Lets a chooser view receive its tab data through one typed setter.
 */
package com.quadania.bigbang.app.hey.ui.widget.d;

import com.quadania.bigbang.app.hey.ui.widget.room.member.ChannelChooserPanel;

public interface DataBindable<T extends ChannelChooserPanel.TabData> {

    public void setData(T data);
}
