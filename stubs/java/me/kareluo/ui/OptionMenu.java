package me.kareluo.ui;

/**
 * Stand-in for popmenu's OptionMenu (not served): one menu entry, named by a string resource; the
 * resource id also tells which entry was picked.
 */
public class OptionMenu {

    private final int titleRes;

    public OptionMenu(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
