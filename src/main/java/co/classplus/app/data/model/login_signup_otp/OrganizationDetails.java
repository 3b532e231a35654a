/*
 * Holds an organization's code, name, yes/no flags kept as ints, toolbar items and app-sharing
 * entries, filled by Gson when parseUserDetails maps the reply's data object. UserLoginDetails'
 * flag helpers read two of the flags. The sharing list is the one field with a setter, so every
 * other field keeps what the reply carried.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.ToolbarItem;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;
import java.util.ArrayList;

/** The organization (app owner) a user belongs to; flags are AppConstants.YesNo values. */
public class OrganizationDetails {

    private String orgCode;
    private String orgName;
    private int toShowCategorySelection;
    /**
     * Compared with YesNo.YES by parseIsVoiceNotesEnabled; it stays 0 when the key is absent from
     * the reply.
     */
    private int isVoiceNotesEnabled;
    private int isNotificationEnabled;
    private int isInternational;
    private ArrayList<ToolbarItem> toolbarItems;
    private ArrayList<AppSharingData> appSharingDataList;

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getToShowCategorySelection() {
        return toShowCategorySelection;
    }

    public int getIsVoiceNotesEnabled() {
        return isVoiceNotesEnabled;
    }

    public int getIsNotificationEnabled() {
        return isNotificationEnabled;
    }

    public int getIsInternational() {
        return isInternational;
    }

    public ArrayList<ToolbarItem> getToolbarItems() {
        return toolbarItems;
    }

    public ArrayList<AppSharingData> getAppSharingDataList() {
        return appSharingDataList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * getter.
     */
    public void setAppSharingDataList(ArrayList<AppSharingData> appSharingDataList) {
        this.appSharingDataList = appSharingDataList;
    }
}
