package co.classplus.app.data.model.jwplayer;

/** A help video offered to the user, saved with the settings. */
public class HelpVideoData {
}
