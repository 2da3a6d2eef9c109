package u.aly;

/**
 * A finished page timing, not yet saved.
 */
public class PageDuration {
    final String pageName;
    final long duration;

    public PageDuration(String pageName, long duration) {
        this.pageName = pageName;
        this.duration = duration;
    }
}
