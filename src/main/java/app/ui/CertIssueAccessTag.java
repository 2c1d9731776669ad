package app.ui;

public final class CertIssueAccessTag {
}
