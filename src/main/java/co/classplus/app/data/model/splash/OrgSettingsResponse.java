package co.classplus.app.data.model.splash;

/** Reply of the organization settings request, saved with the settings. */
public class OrgSettingsResponse {
}
