package app.ui;

public class SignTaskKey {
}
