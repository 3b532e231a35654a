/*
 * Turns a user-details JSON reply into a role-specific session object and offers helpers that
 * reduce organization flags and the notification count to plain values. parseUserDetails walks
 * data, then user, then type, maps the type through classForUserType, and has Gson fill the whole
 * data object into that subclass. The helpers accept null and return false or 0 instead of
 * failing.
 */
package co.classplus.app.data.model.login_signup_otp;

import app.utils.AppConstants;
import co.classplus.app.data.model.base.UserBaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/** What a signed-in user's session holds; each user role has its own subclass. */
public class UserLoginDetails {

    private UserBaseModel user;
    private OrganizationDetails organizationDetails;
    /**
     * Boxed so an absent key stays null, which parseNotificationCount reads as 0; nothing in this
     * class assigns it, so only deserialization fills it.
     */
    private Integer notificationCount;

    public UserBaseModel getUser() {
        return user;
    }

    public void setUser(UserBaseModel user) {
        this.user = user;
    }

    public OrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    public void setOrganizationDetails(OrganizationDetails organizationDetails) {
        this.organizationDetails = organizationDetails;
    }

    /**
     * Reads the user-details reply {"data": {"user": {..., "type": role}, ...}} into the subclass
     * of the user's role; null when the reply has no such data or the role is unknown.
     */
    public static UserLoginDetails parseUserDetails(JsonObject response) {
        if (response == null) {
            return null;
        }
        JsonElement dataElement = response.get("data");
        if (dataElement == null || !dataElement.isJsonObject()) {
            return null;
        }
        JsonObject data = dataElement.getAsJsonObject();
        JsonElement userElement = data.get("user");
        if (userElement == null || !userElement.isJsonObject()) {
            return null;
        }
        // The type must be a JSON number: a reply with "type": "2" as a string fails this check
        // and yields null.
        JsonElement typeElement = userElement.getAsJsonObject().get("type");
        if (typeElement == null || !typeElement.isJsonPrimitive()
                || !typeElement.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        Class<? extends UserLoginDetails> detailsClass = classForUserType(typeElement.getAsInt());
        if (detailsClass == null) {
            return null;
        }
        try {
            // Maps all of data, not just user. A malformed value such as "notificationCount":
            // "many" raises JsonSyntaxException, a JsonParseException subclass, so the method
            // returns null instead of throwing.
            return new Gson().fromJson(data, detailsClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Checks the number against each role's value in turn; any other number gives null, so
     * parseUserDetails returns null.
     */
    private static Class<? extends UserLoginDetails> classForUserType(int type) {
        if (type == AppConstants.UserRole.TUTOR.getValue()) {
            return TutorLoginDetails.class;
        } else if (type == AppConstants.UserRole.STUDENT.getValue()) {
            return StudentLoginDetails.class;
        } else if (type == AppConstants.UserRole.PARENT.getValue()) {
            return ParentLoginDetails.class;
        } else if (type == AppConstants.UserRole.GUEST.getValue()) {
            return GuestLoginDetails.class;
        }
        return null;
    }

    /** True when the organization has voice notes switched on. */
    public static boolean parseIsVoiceNotesEnabled(OrganizationDetails organizationDetails) {
        return organizationDetails != null
                && organizationDetails.getIsVoiceNotesEnabled() == AppConstants.YesNo.YES.getValue();
    }

    /** True when the organization has notifications switched on. */
    public static boolean parseIsNotificationEnabled(OrganizationDetails organizationDetails) {
        return organizationDetails != null
                && organizationDetails.getIsNotificationEnabled() == AppConstants.YesNo.YES.getValue();
    }

    /** The user's unread notification count; 0 when absent or negative. */
    public static int parseNotificationCount(UserLoginDetails userLoginDetails) {
        // A count of 5 returns 5, and -3 is clamped to 0 by Math.max; a missing count or null
        // details also give 0.
        if (userLoginDetails == null || userLoginDetails.notificationCount == null) {
            return 0;
        }
        return Math.max(0, userLoginDetails.notificationCount);
    }
}
