package app.ui;

public final class CertImportTaskAccess {
}
