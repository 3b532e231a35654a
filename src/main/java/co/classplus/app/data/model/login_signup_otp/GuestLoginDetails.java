package co.classplus.app.data.model.login_signup_otp;

/** Login details of a guest, known only by the guest id. */
public class GuestLoginDetails extends UserLoginDetails {

    private int guestId;

    /**
     * Only guestId is set here; the inherited user and organization fields start out null.
     */
    public GuestLoginDetails(int guestId) {
        this.guestId = guestId;
    }

    public int getGuestId() {
        return guestId;
    }
}
