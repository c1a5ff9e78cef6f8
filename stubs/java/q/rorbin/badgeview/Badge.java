// Stand-in for BadgeView (q.rorbin.badgeview): the badge shown over a target view.
package q.rorbin.badgeview;

/**
 * Declares far fewer methods than BadgeView's Badge, which also has bindTarget.
 */
public interface Badge {
    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setShowShadow(boolean showShadow);

    /** Where the badge sits over the target, as android.view.Gravity flags. */
    Badge setBadgeGravity(int gravity);
}
