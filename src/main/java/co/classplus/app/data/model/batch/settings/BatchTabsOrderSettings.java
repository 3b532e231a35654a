package co.classplus.app.data.model.batch.settings;

/** Tab order of a batch or course overview, handed as a whole to the overview view. */
public class BatchTabsOrderSettings {
}
