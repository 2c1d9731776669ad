package app.ui;

public class LoginCheckTaskKey {
}
