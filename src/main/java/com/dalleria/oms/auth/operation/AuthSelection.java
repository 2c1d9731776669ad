package com.dalleria.oms.auth.operation;

public class AuthSelection {
}
