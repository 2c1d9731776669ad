package app.ui;

public final class PushPopupActivityAccess {
}
