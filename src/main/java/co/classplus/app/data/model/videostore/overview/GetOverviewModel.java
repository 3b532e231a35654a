package co.classplus.app.data.model.videostore.overview;

/** Course overview response. */
public class GetOverviewModel {

    private OverViewModel overviewModel;

    public OverViewModel getOverviewModel() {
        return overviewModel;
    }

    /** The course overview; handed to the view as is. */
    public static class OverViewModel {
    }

    /** The states offered on the overview, kept in the settings store. */
    public static class States {
    }
}
