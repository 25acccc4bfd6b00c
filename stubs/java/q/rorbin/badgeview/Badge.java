package q.rorbin.badgeview;

/**
 * Stand-in for the badge view library's Badge (not served): a count or a dot drawn over a target
 * view.
 */
public interface Badge {

    /** A positive number shows the count, -1 shows a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeGravity(int gravity);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
