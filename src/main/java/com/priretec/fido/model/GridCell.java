package com.priretec.fido.model;

public class GridCell {
}
