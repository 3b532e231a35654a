package co.classplus.app.data.model.base;

/** Reply of the force-update check for an org code and app version. */
public class ForceUpdateModel {

    private ForceUpdate forceUpdate;

    public ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    /** The update verdict handed to the home screen. */
    public static class ForceUpdate {

        /**
         * An int flag, not a boolean; 0 until filled.
         */
        private int isForced;
        /**
         * Kept as text; no version comparison happens here.
         */
        private String minVersion;

        public int getIsForced() {
            return isForced;
        }

        public String getMinVersion() {
            return minVersion;
        }
    }
}
