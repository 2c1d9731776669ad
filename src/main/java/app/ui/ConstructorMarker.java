package app.ui;

public class ConstructorMarker {
}
