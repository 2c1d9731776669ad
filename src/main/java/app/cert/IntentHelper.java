package app.cert;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

/**
 * NFC 결제 인텐트에서 태그가 보낸 NDEF 메시지들을 꺼낸다 (없으면 빈 배열).
 */
public class IntentHelper {
    public static Parcelable[] parse(Intent intent) {
        Parcelable[] messages = intent == null ? null
                : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        return messages == null ? new Parcelable[0] : messages;
    }
}
