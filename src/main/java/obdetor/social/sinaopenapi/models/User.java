package obdetor.social.sinaopenapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user, as users/show answers it.
 */
public class User {

    public String name;
    public String profile_image_url;

    /**
     * The user in a JSON reply, or null when the reply is not a user.
     */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.name = object.getString("name");
            user.profile_image_url = object.optString("profile_image_url");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
