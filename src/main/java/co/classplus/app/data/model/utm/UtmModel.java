package co.classplus.app.data.model.utm;

/** UTM attribution of the app install or launch, saved with the settings. */
public class UtmModel {

    /**
     * Both fields stay null when the attribution lacks them.
     */
    private String source;
    private String campaign;

    public String getSource() {
        return source;
    }

    public String getCampaign() {
        return campaign;
    }
}
