package app.ui;

import org.json.JSONObject;

import com.syneno.psb.R;

/**
 * One entry of the card list of the card payment screen: a registered card (number, sub number, name,
 * code, value, kind, type) or the item that offers to register a card.
 */
public class SessionState {
    private final String itemType;
    private final String type;
    private final String number;
    private final String subNumber;
    private final String name;
    private final String code;
    private final String value;
    private final String kind;

    public SessionState(String itemType, String type, String number, String subNumber, String name,
                        String code, String value, String kind) {
        this.itemType = itemType;
        this.type = type;
        this.number = number;
        this.subNumber = subNumber;
        this.name = name;
        this.code = code;
        this.value = value;
        this.kind = kind;
    }

    /** A card as the page lists it. */
    public static SessionState fromJson(JSONObject card) {
        return new SessionState(card.optString(R.m("")), card.optString(R.m("")), card.optString(R.m("")),
                card.optString(R.m("")), card.optString(R.m("")), card.optString(R.m("")),
                card.optString(R.m("")), card.optString(R.m("")));
    }

    public String getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getSubNumber() {
        return subNumber;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getKind() {
        return kind;
    }
}
