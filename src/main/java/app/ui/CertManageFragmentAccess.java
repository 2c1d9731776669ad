package app.ui;

public final class CertManageFragmentAccess {
}
