package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.syneno.smart.ui.web.WebSubFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts (name and number) once the contacts permission is granted, and hands them to
 * the sub page's script.
 */
public class WebInfoTask extends AsyncTask<String, Void, String> {
    public final WebSubFragment fragment;
    private final ContentResolver resolver;

    public WebInfoTask(WebSubFragment fragment, AccessTag accessTag) {
        this.fragment = fragment;
        this.resolver = fragment.getContext().getContentResolver();
    }

    @Override
    protected String doInBackground(String... params) {
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put(StringCodec.decode(""), cursor.getString(0));
                contact.put(StringCodec.xorDecode(""), cursor.getString(1));
                contacts.put(contact);
            }
        } catch (JSONException | SecurityException e) {
            Logger2.logErrorTag(StringCodec.decode("") + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts.toString();
    }

    @Override
    protected void onPostExecute(String contacts) {
        this.fragment.executeScript(StringCodec.decode("") + contacts + StringCodec.xorDecode(""));
    }
}
