/*
 * Parses a server menu response into two trees of MenuNode objects held by one shared instance.
 * load checks the response's status code, URL-decodes two embedded JSON documents and passes each
 * to the recursive parseNode: the main tree at level 0, the secondary tree at level -1. parseNode
 * copies fields onto each node, drops disabled subtrees, fetches missing toolbar icons for
 * main-tree nodes, and records enabled leaves in a flat list; main-tree leaves with a parent name
 * also go to leafNodes, which findLeaf searches by title. A successful load stores the raw
 * response through SecurePrefs.
 */
package app.ui;

import android.content.Context;

import androidx.transition.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuConfigParser {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MenuConfigParser instance = null;
    private MenuNode mainTree = null;
    private MenuNode secondaryTree = null;
    /**
     * The flat lists hold only enabled leaf nodes, never inner nodes, in depth-first document
     * order.
     */
    private ArrayList<MenuNode> mainNodes = null;
    private ArrayList<MenuNode> secondaryNodes = null;
    /**
     * Filled only while parsing the main tree, with leaves that carry a parentName; findLeaf
     * searches it.
     */
    private ArrayList<MenuNode> leafNodes = null;

    // A negative level parses the secondary tree, skipping icon download and leaf registration
    private boolean parseNode(Context context, MenuNode node, JSONObject jsonObj,
                              ArrayList<MenuNode> nodes, String menuPath, int level) {
        // Returns false only for null input or a JSONException outside the inner handlers; a
        // disabled node returns true, and callers tell it apart by node.enabled.
        if (node == null || jsonObj == null) {
            return false;
        }
        try {
            node.title = jsonObj.optString(R.m(""));
            // The enabled flag starts from the JSON value, default false; the visibility text
            // below can still change it.
            boolean visible = jsonObj.optBoolean(androidx.swiperefreshlayout.R.m(""), false);
            node.enabled = visible;
            node.url = jsonObj.optString(R.m(""));
            node.expanded = jsonObj.optBoolean(androidx.swiperefreshlayout.R.m(""), false);
            // Only secondary-tree nodes (negative level) are logged at this point.
            if (level < 0) {
                Logger2.logDebug(R.m("") + node.title
                        + androidx.swiperefreshlayout.R.m("") + node.url + R.m(""));
            }
            String visibility = jsonObj.optString(androidx.swiperefreshlayout.R.m(""));
            // While AppConfig.pendingReload is set, a node whose visibility text contains a
            // certain token is forced on even if its JSON flag was false.
            if (AppConfig.pendingReload && visibility.toUpperCase().contains(R.m(""))) {
                node.enabled = true;
            }
            // A disabled node is not parsed further: its children are never read, it joins no
            // list, and the caller then drops it.
            if (!node.enabled) {
                return true;
            }
            if (visibility != null && visibility.trim().length() != 0) {
                try {
                    // The visibility text doubles as a parameter string; if parseParams throws
                    // UnsupportedEncodingException it is logged, the hide checks are skipped and
                    // the node stays enabled with no description or parent name.
                    HashMap<String, String> stringParams = AppUtils.parseParams(visibility, androidx.swiperefreshlayout.R.m(""), false);
                    // One token hides the node in both trees; a second hides it only in the main
                    // tree and only while AppConfig.showDialog is set. Either way the node is
                    // skipped like a disabled one.
                    if (visibility.toUpperCase().contains(R.m(""))) {
                        node.enabled = false;
                        return true;
                    } else if (AppConfig.showDialog && level >= 0
                            && visibility.toUpperCase().contains(androidx.swiperefreshlayout.R.m(""))) {
                        node.enabled = false;
                        return true;
                    } else {
                        // Otherwise the parameters supply the description, a fixed prefix plus the
                        // trimmed value, and the parentName that later qualifies a leaf for
                        // leafNodes.
                        if (stringParams.containsKey(R.m(""))) {
                            node.description = androidx.swiperefreshlayout.R.m("")
                                    + stringParams.get(R.m("")).trim();
                        }
                        if (stringParams.containsKey(androidx.swiperefreshlayout.R.m(""))) {
                            node.parentName = stringParams.get(R.m(""));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                            + e.getLocalizedMessage());
                }
            }
            String toolbar = jsonObj.optString(R.m(""));
            // Icons are resolved only for the main tree; the secondary tree ignores the toolbar
            // field.
            if (level >= 0 && toolbar != null && toolbar.trim().length() != 0) {
                try {
                    // The toolbar value is itself a JSON string; getJSONObject and getString throw
                    // when the nested object or the device-type entry is missing, which the catch
                    // below logs while the node is kept.
                    JSONObject toolbarObj = new JSONObject(toolbar).getJSONObject(androidx.swiperefreshlayout
                            .R.m(""));
                    // The icon is chosen per device type, read from the app's deviceType string
                    // resource, and that same key goes into node.code.
                    String deviceKey = context.getResources().getString(com.syneno.csb.R.string.deviceType);
                    node.iconUrl = toolbarObj.getString(deviceKey);
                    if (node.iconUrl != null) {
                        StringBuilder codeBuilder = new StringBuilder().insert(0, R.m(""));
                        codeBuilder.append(deviceKey);
                        codeBuilder.append(androidx.swiperefreshlayout.R.m(""));
                        codeBuilder.append(node.iconUrl);
                        node.code = codeBuilder.toString();
                        StringBuilder iconLog = new StringBuilder().insert(0, R.m(""));
                        iconLog.append(node.title);
                        iconLog.append(androidx.swiperefreshlayout.R.m(""));
                        iconLog.append(node.url);
                        iconLog.append(R.m(""));
                        iconLog.append(node.iconUrl);
                        iconLog.append(androidx.swiperefreshlayout.R.m(""));
                        iconLog.append(node.code);
                        iconLog.append(R.m(""));
                        Logger2.logDebug(iconLog.toString());
                        // A bundled resource matching the icon name wins; otherwise the icon is
                        // looked for as a local file, and it is downloaded only when that file is
                        // absent.
                        int iconIdentifier = AppUtils.findResourceId(context, node.iconUrl);
                        if (iconIdentifier <= 0) {
                            Logger2.logDebug(androidx.swiperefreshlayout.R.m(""));
                            StringBuilder iconKeyBuilder = new StringBuilder().insert(0, node.iconUrl);
                            iconKeyBuilder.append(R.m(""));
                            String iconKey = iconKeyBuilder.toString();
                            if (!AppUtils.fileExists(context, iconKey)) {
                                Logger2.logDebug(androidx.swiperefreshlayout.R.m(""));
                                StringBuilder cookieNameBuilder = new StringBuilder().insert(0,
                                    AppConfig.serverUrl);
                                cookieNameBuilder.append(node.code);
                                cookieNameBuilder.append(R.m(""));
                                String cookieName = cookieNameBuilder.toString();
                                Logger2.logDebug(androidx.swiperefreshlayout.R.m("")
                                        + cookieName + R.m(""));
                                // The request name built from AppConfig.serverUrl, node.code and a
                                // suffix is passed to saveFile with iconKey as the target file.
                                HttpClient2.getInstance().saveFile(context, cookieName, iconKey);
                                // With AppConfig.showDialog set, a second variant with its own
                                // file and request suffixes is fetched too; it is requested only
                                // when the first file was missing, never checked on its own.
                                if (AppConfig.showDialog) {
                                    StringBuilder reverseKeyBuilder = new StringBuilder()
                                            .insert(0, node.iconUrl);
                                    reverseKeyBuilder.append(androidx.swiperefreshlayout.R.m(""));
                                    String reverseKey = reverseKeyBuilder.toString();
                                    StringBuilder reverseNameBuilder = new StringBuilder()
                                            .insert(0, AppConfig.serverUrl);
                                    reverseNameBuilder.append(node.code);
                                    reverseNameBuilder.append(R.m(""));
                                    String reverseName = reverseNameBuilder.toString();
                                    Logger2.logDebug(androidx.swiperefreshlayout.R.m("")
                                            + reverseName + R.m(""));
                                    HttpClient2.getInstance().saveFile(context, reverseName, reverseKey);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                            + e.getLocalizedMessage());
                } catch (CodedException e) {
                    // A CodedException from this block is logged the same way, so a failed icon
                    // step never fails the node.
                    Logger2.logErrorTag(R.m("")
                            + e.getLocalizedMessage());
                }
            }
            String paramString = jsonObj.optString(androidx.swiperefreshlayout.R.m(""));
            if (paramString != null && paramString.length() > 0) {
                StringBuilder paramLog = new StringBuilder().insert(0, R.m(""));
                paramLog.append(node.title);
                paramLog.append(androidx.swiperefreshlayout.R.m(""));
                paramLog.append(node.url);
                paramLog.append(R.m(""));
                paramLog.append(paramString);
                paramLog.append(androidx.swiperefreshlayout.R.m(""));
                Logger2.logDebug(paramLog.toString());
                try {
                    // The parameter string is JSON; the token field falls back to null when
                    // absent.
                    String newToken = new JSONObject(paramString).optString(R.m(""), null);
                    // When two fields of the node match fixed values, the token, possibly null,
                    // replaces AppConfig5.authToken; this applies in both trees since no level is
                    // checked.
                    if (jsonObj.optString(androidx.swiperefreshlayout.R.m("")).equals(R.m(""))
                            && jsonObj.optString(androidx.swiperefreshlayout.R.m("")).
                            equals(R.m(""))) {
                        AppConfig5.authToken = newToken;
                    }
                    if (newToken != null) {
                        // node.label is the token with one substring replaced; a JSONException in
                        // this block is logged and leaves the label unset.
                        node.label = newToken.replace(androidx.swiperefreshlayout.R.m(""), R.m(""));
                    }
                } catch (JSONException e) {
                    Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                            + e.getLocalizedMessage() + R.m(""));
                }
            }
            if (jsonObj.has(androidx.swiperefreshlayout.R.m(""))) {
                // A children value that is present but not an array throws here and reaches the
                // outer handler, so this node returns false.
                JSONArray childArray = jsonObj.getJSONArray(R.m(""));
                // Children are parsed in order into fresh nodes; a child's return value is ignored
                // and only its enabled flag decides whether it is kept.
                node.children = new ArrayList<>(childArray.length());
                for (int childIndex = 0; childIndex < childArray.length(); childIndex++) {
                    MenuNode childNode = new MenuNode(this);
                    if (level >= 0) {
                        String nextPath = menuPath;
                        // Path building skips the root: level-1 nodes inherit the incoming path,
                        // and deeper levels append their parent's url plus a separator. Example:
                        // the root passes its path unchanged to a level-1 node with url A, whose
                        // level-2 children receive that path followed by A and the separator.
                        if (level > 0) {
                            StringBuilder pathBuilder = new StringBuilder().insert(0, menuPath);
                            pathBuilder.append(node.url);
                            pathBuilder.append(androidx.swiperefreshlayout.R.m(""));
                            nextPath = pathBuilder.toString();
                        }
                        parseNode(context, childNode, childArray.getJSONObject(childIndex), nodes,
                            nextPath, level + 1);
                    } else {
                        // Secondary-tree children always stay at level -1 with a blank path, so
                        // their paths never carry parent urls.
                        parseNode(context, childNode, childArray.getJSONObject(childIndex), nodes,
                            "", -1);
                    }
                    if (childNode.enabled) {
                        node.children.add(childNode);
                    }
                }
            } else {
                // A node without a children key is a leaf: it records the path that led to it and
                // joins the flat list for its tree.
                node.path = menuPath;
                if (nodes != null) {
                    nodes.add(node);
                }
                // leafNodes additionally needs the main tree and a parentName; the list is null
                // after clear until load creates it again.
                if (level >= 0 && node.parentName != null && leafNodes != null) {
                    leafNodes.add(node);
                }
            }
            return true;
        } catch (JSONException e) {
            Logger2.logErrorTag(R.m("")
                    + e.getLocalizedMessage()
                    + androidx.swiperefreshlayout.R.m(""));
            return false;
        }
    }

    /**
     * Lists are emptied before being dropped, so callers still holding a list from an earlier
     * getter see it empty rather than with old nodes.
     */
    private void clear() {
        this.mainTree = null;
        ArrayList<MenuNode> arrayList = this.mainNodes;
        if (arrayList != null) {
            arrayList.clear();
            this.mainNodes = null;
        }
        ArrayList<MenuNode> arrayList2 = this.secondaryNodes;
        if (arrayList2 != null) {
            arrayList2.clear();
            this.secondaryNodes = null;
        }
        ArrayList<MenuNode> arrayList3 = this.leafNodes;
        if (arrayList3 != null) {
            arrayList3.clear();
            this.leafNodes = null;
        }
    }

    public MenuNode findLeaf(String menuName) {
        // Returns null for a missing or empty leaf list and for a null or blank name.
        if (this.leafNodes == null || this.leafNodes.size() == 0
                || menuName == null || menuName.trim().length() == 0) {
            return null;
        }
        try {
            for (int i = 0; i < this.leafNodes.size(); i++) {
                MenuNode leaf = this.leafNodes.get(i);
                Logger2.logDebug(R.m("")
                        + menuName + androidx.swiperefreshlayout.R.m("") + leaf.title + R.m(""));
                // The match ignores case and the first leaf in document order wins when titles
                // repeat; any runtime error is logged and yields null.
                if (menuName.equalsIgnoreCase(leaf.title)) {
                    return leaf;
                }
            }
            return null;
        } catch (Exception e) {
            Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                    + e.getLocalizedMessage());
            return null;
        }
    }

    public static MenuConfigParser getInstance() {
        if (instance == null) {
            instance = new MenuConfigParser();
        }
        return instance;
    }

    public MenuNode getMainTree() {
        return this.mainTree;
    }

    /**
     * The getters return the live lists, which the next load or clear empties.
     */
    public ArrayList<MenuNode> getLeafNodes() {
        return this.leafNodes;
    }

    public ArrayList<MenuNode> getSecondaryNodes() {
        return this.secondaryNodes;
    }

    public ArrayList<MenuNode> getMainNodes() {
        return this.mainNodes;
    }

    /**
     * Returns true only when the status code matches and both trees parse; JSON and decoding
     * errors are logged and give false.
     */
    public boolean load(Context context, String json) {
        clear();
        // The stored copy is overwritten before parsing, so after a failed load no earlier
        // response stays saved; the raw response is stored again only at the end, on success.
        SecurePrefs.saveDeviceId(context, "");
        try {
            // Expected shape: a wrapper object holding a status object with a code field and a
            // result object with two URL-encoded JSON strings, one per tree.
            JSONObject dataObj = new JSONObject(json).optJSONObject(R.m(""));
            if (dataObj == null) {
                return false;
            }
            JSONObject codeObj = dataObj.optJSONObject(androidx.swiperefreshlayout.R.m(""));
            if (codeObj == null) {
                return false;
            }
            String code = codeObj.optString(R.m(""));
            // Any code other than the expected one rejects the whole response before any tree is
            // built.
            if (!androidx.swiperefreshlayout.R.m("").equals(code)) {
                return false;
            }
            JSONObject resultObj = dataObj.optJSONObject(R.m(""));
            if (resultObj == null) {
                return false;
            }
            String treeEncoded = resultObj.optString(androidx.swiperefreshlayout.R.m(""));
            if (treeEncoded == null) {
                return false;
            }
            // URLDecoder.decode turns %XX escapes and plus signs back into characters using the
            // named charset; an unknown charset name ends in UnsupportedEncodingException.
            String treeJson = URLDecoder.decode(treeEncoded, R.m(""));
            // The main tree and its lists are created just before parsing, so parseNode appends
            // into empty lists.
            this.mainTree = new MenuNode(this);
            this.mainNodes = new ArrayList<>();
            this.leafNodes = new ArrayList<>();
            // Level 0 turns on icon handling and leafNodes registration for the main tree.
            if (!parseNode(context, this.mainTree, new JSONObject(treeJson), this.mainNodes,
                    "", 0)) {
                return false;
            }
            String flatEncoded = resultObj.optString(androidx.swiperefreshlayout.R.m(""));
            if (flatEncoded == null) {
                return false;
            }
            String flatJson = URLDecoder.decode(flatEncoded, R.m(""));
            this.secondaryTree = new MenuNode(this);
            this.secondaryNodes = new ArrayList<>();
            // Level -1 parses the secondary tree without icons or leafNodes; its leaves go only to
            // secondaryNodes.
            if (!parseNode(context, this.secondaryTree, new JSONObject(flatJson), this.secondaryNodes,
                    "", -1)) {
                return false;
            }
            SecurePrefs.saveDeviceId(context, json);
            return true;
        } catch (JSONException e) {
            Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                    + e.getLocalizedMessage() + R.m(""));
            return false;
        } catch (UnsupportedEncodingException e) {
            Logger2.logErrorTag(androidx.swiperefreshlayout.R.m("")
                    + e.getLocalizedMessage() + R.m(""));
            return false;
        }
    }
}
