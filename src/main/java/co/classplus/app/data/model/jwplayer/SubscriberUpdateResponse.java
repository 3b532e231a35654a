package co.classplus.app.data.model.jwplayer;

/** Reply of the subscriber activity sync. */
public class SubscriberUpdateResponse {
}
