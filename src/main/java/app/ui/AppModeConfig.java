package app.ui;

/** The app type / mode enums of AppConfig5, under the name the mode checks use. */
public class AppModeConfig extends AppConfig5 {
}
