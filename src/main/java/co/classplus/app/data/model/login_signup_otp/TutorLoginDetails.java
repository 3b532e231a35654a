/*
 * Tutor variant that parseUserDetails picks for the TUTOR role; the tutor id and the premium plan
 * fields come from top-level keys of the reply's data object, and the setters let callers change
 * them after parsing.
 */
package co.classplus.app.data.model.login_signup_otp;

/** Login details of a tutor, with the tutor's premium plan. */
public class TutorLoginDetails extends UserLoginDetails {

    private int tutorId;
    private int premiumType;
    /**
     * Kept as the raw string from the reply; nothing here parses it as a date.
     */
    private String premiumExpiry;
    private int premiumStatus;

    public int getTutorId() {
        return tutorId;
    }

    public void setTutorId(int tutorId) {
        this.tutorId = tutorId;
    }

    public int getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(int premiumType) {
        this.premiumType = premiumType;
    }

    public String getPremiumExpiry() {
        return premiumExpiry;
    }

    public void setPremiumExpiry(String premiumExpiry) {
        this.premiumExpiry = premiumExpiry;
    }

    public int getPremiumStatus() {
        return premiumStatus;
    }

    public void setPremiumStatus(int premiumStatus) {
        this.premiumStatus = premiumStatus;
    }
}
