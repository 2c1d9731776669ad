/*
 * Collects the parts of a reply to the web view and joins them into one string in buildMessage: a
 * fixed prefix and the title, a path segment, then label and name, and finally kind wrapped in a
 * way chosen by a boolean flag. The flag is set only together with kind, through setKindAndFlag or
 * setKindClearFlag. A static XOR helper like the one on the request class decodes text with its
 * own pair of keys.
 */
package com.syneno.smart.ui.fpms.web;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class ResponseToWebview {

    private String name;
    private String label;
    private String path;
    private String title;
    private String kind;
    /**
     * Chooses between the two kind wrappings in buildMessage. It is false by default and reset by
     * setKindClearFlag.
     */
    private boolean flag;

    public String getKind()
    {
        return kind;
    }

    public String buildMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(R.m(""))
                .append(title);

        // A null or empty path adds one fixed piece in place of the path. Otherwise, the text
        // around the path depends on whether the path starts with a given prefix.
        if(path == null || path.length() <= 0)
            sb.append(androidx.viewpager.R.m(""));
        else
        {
            if(path.startsWith(R.m(""))) {
                sb.append(androidx.viewpager.R.m(""))
                        .append(path)
                        .append(R.m(""));
            }
            else
            {
                sb.append(androidx.viewpager.R.m(""))
                        .append(path)
                        .append(R.m(""));
            }
        }

        // StringBuilder appends null fields as the text null, so unset label or name values show
        // up in the message.
        sb.append(label)
                .append(androidx.viewpager.R.m(""))
                .append(name);

        // false is both the default and the value set by setKindClearFlag, so this branch applies
        // unless setKindAndFlag passed true.
        if(flag == false)
        {
            sb.append(R.m(""))
                    .append(kind)
                    .append(androidx.viewpager.R.m(""));
        }
        else
        {
            sb.append(R.m(""))
                    .append(kind)
                    .append(androidx.viewpager.R.m(""));
        }

        return sb.toString();
    }


    public String getName()
    {
        return name;
    }

    /**
     * Sets both values together, so kind and flag always change as a pair.
     */
    public void setKindAndFlag(String kind, boolean flag)
    {
        this.kind = kind;
        this.flag = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setKindClearFlag(String kind)
    {
        this.kind = kind;
        this.flag = false;
    }

    public String getPath()
    {
        return path;
    }

    // XOR-decodes the text with two keys, alternating from the last character backwards
    public static String unscrambleText(String codeDisplayName)
    {
        // Follows the same backward two-step walk as the request helper, but with different keys.
        // An empty input returns an empty string.
        char[] buffer = codeDisplayName.toCharArray();
        char[] chars  = new char[buffer.length];
        int flagValue = 0x56;
        int flagValue2 = 0x69;

        for(int i = buffer.length-1; i>=0; i--)
        {
            chars[i] = (char)(buffer[i] ^ flagValue2);
            i--;
            if( i>= 0)
                chars[i] = (char)(buffer[i] ^ flagValue);
        }
        return new String(chars);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // title and path are left out of this text.
        sb.append(R.m(""))
                .append(label).append(androidx.viewpager.R.m(""))
                .append(name).append(R.m(""))
                .append(kind).append(androidx.viewpager.R.m(""));

        return sb.toString();
    }
}
