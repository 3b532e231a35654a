package app.client.core.ui.live.meeting.model;

/** Response or request body of an ApiService endpoint; nothing in the app reads its fields. */
public class StartMeetingSessionModel {
}
