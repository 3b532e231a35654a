package co.classplus.app.data.model.base;

/** An item the organization puts on the home toolbar. */
public class ToolbarItem {
}
