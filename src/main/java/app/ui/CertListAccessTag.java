package app.ui;

public class CertListAccessTag {
}
