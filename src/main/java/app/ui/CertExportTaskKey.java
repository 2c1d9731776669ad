package app.ui;

public final class CertExportTaskKey {
}
