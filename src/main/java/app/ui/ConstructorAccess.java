package app.ui;

public class ConstructorAccess {
}
