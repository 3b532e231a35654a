package co.classplus.app.data.model.login_signup_otp;

/** Reply of the organization details request. */
public class OrgDetailsResponse {

    /**
     * Either level can be null, so reaching organizationDetails needs a null check at each step.
     */
    private OrgDetailsData orgDetailsData;

    public OrgDetailsData getOrgDetailsData() {
        return orgDetailsData;
    }

    /** The data holder of the reply. */
    public static class OrgDetailsData {

        private OrganizationDetails organizationDetails;

        public OrganizationDetails getOrganizationDetails() {
            return organizationDetails;
        }
    }
}
