package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for SuspensionIndexBar's ISuspensionInterface (not served): a list row that belongs to
 * a titled group.
 */
public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
