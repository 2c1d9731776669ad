/*
 * Holds one session record of strings, shorts, arrays and nested ItemEntry, ShortPair and GridCell
 * values, converted to and from JSON with Gson. fromJson fills a new instance by matching JSON
 * keys to field names, toJson2 writes the fields back, and toString lists them between strings
 * produced by cipher calls. Getters return and setters keep the caller's array references, so
 * editing a returned array changes this object.
 */
package com.priretec.fido.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalleria.oms.asm.storage2.StringCipher;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;

import java.util.Arrays;

public class SessionInfo {

    private String		title;

    private String		name;

    private int 		count;

    /**
     * Array fields stay null when the JSON lacks their key, because Gson does not substitute empty
     * arrays.
     */
    private String[]	tags;

    private short[]		ranks;

    private short		timeout;

    private short		window;

    private String		origin;

    private String		challenge;

    private short   	retries;

    private short   	delay;

    private short   	level;

    private short		policy;

    private String		label;

    /**
     * Gson builds nested objects and arrays of them from their own fields, so renaming a field in
     * ItemEntry, ShortPair or GridCell changes the JSON keys they read and write.
     */
    private ItemEntry[]		entries;

    private ShortPair[]		steps;

    private GridCell[][]		grid;

    /**
     * A missing key leaves false, and numeric fields left out of the JSON stay 0.
     */
    private boolean		enabled;

    /**
     * No setter exists for expiry; among the shown methods only fromJson assigns it.
     */
    private short		expiry;

    /**
     * Returns null for null or empty input, as Gson does, rather than throwing, and unknown JSON
     * keys are ignored.
     */
    public static SessionInfo fromJson(String json) throws Exception {
        SessionInfo object;
        Gson gson;

        gson = new GsonBuilder().setPrettyPrinting().create();

        try {
            object = gson.fromJson(json, SessionInfo.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON becomes a checked Exception with a message from the cipher call; the
            // parser exception is not attached as its cause.
            throw new Exception(StringCipher.decryptString(""));
        }
        return object;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String[] getTags() {
        return tags;
    }

    public short[] getRanks() {
        return ranks;
    }

    public short getTimeout() {
        return timeout;
    }

    public short getWindow() {
        return window;
    }

    public String getOrigin() {
        return origin;
    }

    public String getChallenge() {
        return challenge;
    }

    public short getRetries() {
        return retries;
    }

    public short getDelay() {
        return delay;
    }

    public short getLevel() {
        return level;
    }

    public short getPolicy() {
        return policy;
    }

    public String getLabel() {
        return label;
    }

    public ItemEntry[] getEntries() {
        return entries;
    }

    public ShortPair[] getSteps() {
        return steps;
    }

    public GridCell[][] getGrid() {
        return grid;
    }

    public short getExpiry() {
        return expiry;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setRanks(short[] ranks) {
        this.ranks = ranks;
    }

    public void setTimeout(short timeout) {
        this.timeout = timeout;
    }

    public void setWindow(short window) {
        this.window = window;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setRetries(short retries) {
        this.retries = retries;
    }

    public void setDelay(short delay) {
        this.delay = delay;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPolicy(short policy) {
        this.policy = policy;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEntries(ItemEntry[] entries) {
        this.entries = entries;
    }

    public void setSteps(ShortPair[] steps) {
        this.steps = steps;
    }

    public void setGrid(GridCell[][] grid) {
        this.grid = grid;
    }

    /**
     * Null fields are left out because serializeNulls is not set, while primitives such as count,
     * enabled and expiry are always written.
     */
    public String toJson2() {
        String json;
        Gson gson;
        GsonBuilder builder;

        builder = new GsonBuilder();
        builder = builder.disableHtmlEscaping();
        builder = builder.setPrettyPrinting();

        gson = builder.create();

        json = gson.toJson(this);

        return json;
    }

    @Override
    public String toString() {
        // Fields appear in this order: title, origin, window, steps, name, timeout, level, ranks,
        // grid, retries, delay, count, enabled, policy, label, entries, tags, challenge; arrays
        // pass through Arrays.toString, which prints null for a null array.
        return AuthenticatorInfo2.decryptString("") + this.title + StringCipher.decryptString("") + this.origin + AuthenticatorInfo2.decryptString("")
                + this.window + StringCipher.decryptString("") + Arrays.toString(this.steps) + AuthenticatorInfo2.decryptString("") + this.name + StringCipher.decryptString("")
                + this.timeout + AuthenticatorInfo2.decryptString("") + this.level + StringCipher.decryptString("") + Arrays.toString(this.ranks) + AuthenticatorInfo2.decryptString("")
                + Arrays.toString(this.grid) + StringCipher.decryptString("") + this.retries + AuthenticatorInfo2.decryptString("") + this.delay + StringCipher.decryptString("") + this.count + AuthenticatorInfo2.decryptString("")
                + this.enabled + StringCipher.decryptString("") + this.policy + AuthenticatorInfo2.decryptString("") + this.label + StringCipher.decryptString("")
                + Arrays.toString(this.entries) + AuthenticatorInfo2.decryptString("") + Arrays.toString(this.tags) + StringCipher.decryptString("") + this.challenge + AuthenticatorInfo2.decryptString("");

    }
}
