package app.ui;

public final class AlarmDetailActivityAccess {
}
