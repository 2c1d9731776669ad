package app.ui;

public class BaseMainActivityAccess {
}
