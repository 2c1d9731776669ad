package app.ui;

public final class CertListLoadTaskAccess {
}
