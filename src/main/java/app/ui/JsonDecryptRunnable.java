/*
 * Prepares a payload and hands it to the shared SAS manager on BaseMainActivity. A payload that
 * contains both marker strings is parsed as JSON. For a matching command, its encrypted data field
 * is decrypted with a SeedPublic keyed from the configured keypad public key and written back. The
 * result, or the raw payload, is then run after a new AesCrypto on the same key is stored as
 * shared state and registered with the manager.
 */
package app.ui;

import androidx.viewpager.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.web.KNBJSInterface;

import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.crypt.SeedPublic;
import kr.co.solledor.sasapi.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecryptRunnable implements Runnable {
  public final KNBJSInterface jsInterface;
  public final String payload;

  public JsonDecryptRunnable(KNBJSInterface knbjsi, String payload) {
    this.jsInterface = knbjsi;
    this.payload = payload;
  }

  @Override
  public void run() {
    try {
      String fixedPayload = payload;
      // Quick substring check before parsing; a payload without both markers skips JSON handling
      // entirely.
      if (payload.contains(R.m(""))
          && payload.contains(androidx.recyclerview.R.m(""))) {
        try {
          JSONObject rootObject = new JSONObject(payload);
          JSONObject dataObject = rootObject.getJSONObject(R.m(""));
          String command =
              rootObject.getString(androidx.recyclerview.R.m(""));
          String encrypted = dataObject.getString(R.m(""));

          Logger2.logDebug(
              new StringBuilder()
                  .insert(
                      0,
                      androidx.recyclerview.R
                          .m(""))
                  .toString());

          // Decryption runs only for the matching command and an encrypted value longer than 13
          // characters; in any other case fixedPayload stays the original text.
          if (command.equals(R.m(""))
              && (encrypted != null)
              && !encrypted.equals("")
              && encrypted.length() > 13) {
            SeedPublic seedPublic = new SeedPublic();
            seedPublic.driveKeyFromByteArray(
                Base64.decode(AppConfig4.getInstance().getKeypadPublicKey()));
            seedPublic.setPrefix(
                androidx.recyclerview.R.m(""));
            seedPublic.setBinaryMode(SeedPublic.BASE64_MODE);
            String decryptedData = seedPublic.dec(encrypted);

            Logger2.logDebug(
                new StringBuilder()
                    .insert(0, R.m(""))
                    .append(decryptedData)
                    .toString());

            // The decrypted text goes into dataObject, which is set back on the root, and the
            // re-serialized root becomes the payload.
            dataObject.put(
                androidx.recyclerview.R.m(""),
                decryptedData);
            rootObject.putOpt(R.m(""), dataObject);
            fixedPayload = rootObject.toString();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          fixedPayload = payload;
        }
      }

      Logger2.logDebug(
          new StringBuilder()
              .insert(0, androidx.recyclerview.R.m(""))
              .append(fixedPayload)
              .toString());

      // Each run replaces the shared static state with a new AesCrypto before the manager runs.
      BaseMainActivity.sharedState =
          new AesCrypto(AppConfig4.getInstance().getKeypadPublicKey());
      BaseMainActivity.sasManager.setObject(
          BaseMainActivity.sharedState,
          R.m(""));
      BaseMainActivity.sasManager.run(0, fixedPayload);

    } catch (SASException e) {
      e.printStackTrace();
    }
  }
}
