package com.dalleria.oms.auth.database;

public class TransactionListener {
}
