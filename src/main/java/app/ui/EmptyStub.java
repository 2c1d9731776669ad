/*
 * Empty class that declares no fields, methods or behaviour.
 */
package app.ui;

public class EmptyStub {
}
