package co.classplus.app.data.model.base;

import java.util.ArrayList;

/** Reply holding a list of {@link NameId} entries under data.list. */
public class NameIdModel {

    private NameIdData data;

    public NameIdData getData() {
        return data;
    }

    /** The data holder of the reply. */
    public static class NameIdData {

        /**
         * The getter returns this list itself, so changes to it reach the reply.
         */
        private ArrayList<NameId> list;

        public ArrayList<NameId> getList() {
            return list;
        }
    }
}
