package u.aly;

/**
 * A saved page timing: the page's name and how long it was shown, in milliseconds.
 */
public class PageInfo {
    protected String pageName;
    protected long duration;

    public String getPageName() {
        return pageName;
    }

    public long getDuration() {
        return duration;
    }
}
