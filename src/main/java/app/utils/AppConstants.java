package app.utils;

/**
 * App-wide constants: user roles, yes/no flags, login modes, content types and tracked events.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** The user types the server sends as an int (UserBaseModel.type). */
    public enum UserRole {
        /**
         * Each role is identified by its number, not its ordinal, so the constants can be
         * reordered but a value must not change.
         */
        STUDENT(1),
        PARENT(2),
        TUTOR(3),
        GUEST(4);

        private final int value;

        UserRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Int flags as the server sends them; INVALID also stands for a missing id. */
    public enum YesNo {
        YES(1),
        NO(0),
        /**
         * -1 sits outside both server flags, so a missing id never reads as NO.
         */
        INVALID(-1);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How the stored session was opened, as kept in the settings. */
    public enum LoginMode {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1);

        private final int type;

        LoginMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Content kinds of a course; stored offline as the value's text. */
    public enum ContentType {
        VIDEO(1),
        /**
         * These numbers are stored offline as text, so changing one leaves saved content
         * unmatched.
         */
        DOCUMENT(2);

        private final int value;

        ContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Analytics events whose name is kept as the last tracked one; none is recorded yet. */
    public enum TrackedEvent {
    }
}
