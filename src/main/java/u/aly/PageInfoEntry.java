package u.aly;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A PageInfo read back from one saved entry such as ["Main",1200].
 */
public class PageInfoEntry extends PageInfo {
    public PageInfoEntry(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        pageName = array.getString(0);
        duration = array.getLong(1);
    }
}
