package app.ui;

/** The app type / mode enums of AppConfig5, under the name the SDK settings use. */
public class AppSettings extends AppConfig5 {
}
