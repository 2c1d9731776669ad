package app.ui;

/** Marker argument of the config task's constructor. */
public final class AccessTag {
}
